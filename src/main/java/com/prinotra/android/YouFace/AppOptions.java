/*
 * The options screen. The back row closes the screen. Privacy and Legal open InAppBrowser with a
 * page key. Rate opens the store page through AppDataClass.doRate.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.instaface.makeup.R;

public class AppOptions extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_options);

        ViewGroup vBack = (ViewGroup) findViewById(R.id.vBack);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen opened the options.
                finish();
            }
        });

        Button btPrivacy = (Button) findViewById(R.id.btOpPrivacy);
        btPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("PrivacyPolicy");
            }
        });

        Button btLegal = (Button) findViewById(R.id.btOpLegal);
        btLegal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("LegalNotices");
            }
        });

        Button btRate = (Button) findViewById(R.id.btOpRate);
        btRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context is passed, so doRate's NEW_TASK flag is needed to start
                // the store page.
                AppDataClass.doRate(getApplicationContext());
            }
        });
    }

    // InAppBrowser picks its page from the "WebUrl" extra.
    private void openBrowser(String page) {
        // The page is passed as a key such as PrivacyPolicy, not as a full address.
        Intent intent = new Intent(this, InAppBrowser.class);
        intent.putExtra("WebUrl", page);
        startActivity(intent);
    }
}
