/*
 * Static helpers for an Android app that all reach the platform through one remembered Activity,
 * so init or setActivity must run before the others. init stores that Activity, restores the last
 * saved dash-separated config string through setAppConfig, fills appKeys by two layers of XXTEA
 * decryption driven by keyGenerator, and records the screen size. The config values (validApp,
 * iapFlag, redSign, serverTimeSeconds) are written and read only through synchronized methods. The
 * rest covers loading dialogs and toasts, media-store and file upkeep, dp/px conversion,
 * two-finger gesture geometry, hashing, parsing with zero fallbacks, and a device id stored in
 * preferences.
 */
package com.prinotra.android.YouFace.libapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.instaface.makeup.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Every member is static; an AppUtil object carries no state of its own.
 */
public class AppUtil {
    /**
     * Copy of the display metrics taken in init; dp2Px and px2Dp fall back to it when the Activity
     * cannot be reached.
     */
    public static DisplayMetrics displayMetrics;
    /**
     * Pixel size of the default display as captured in init; both stay 0 if init fails before that
     * step.
     */
    public static int screenWidth, screenHeight;
    /**
     * Decrypted key table filled by loadAppKeys and read through getKeyValue; null until
     * loadAppKeys runs.
     */
    public static JSONObject appKeys;
    /**
     * The one shared loading dialog; showLoading creates it lazily and hideLoading clears it.
     */
    public static Dialog loadingDialog;
    /**
     * Activity used by nearly every helper for resources, services and UI-thread posting; most
     * helpers catch the resulting exception and fall back when it is null.
     */
    public static Activity activity;
    /**
     * Shift distance used by encodeInt, decodeInt, encodeLong and decodeLong.
     */
    public static int rotateBits = 9;
    /**
     * Mask XORed into values by the encode and decode helpers; for the long variants it is
     * sign-extended, so the upper 32 bits of the mask are all ones.
     */
    public static int xorKey = 0xbcbadfe0;

    /**
     * Lazily creates the object held in instance and returns that same object on later calls.
     */
    public static AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    /**
     * Order matters: activity is stored first because loadAppKeys reaches resources through
     * getStringRS. Any exception skips the remaining steps silently, so a failure in key loading
     * or metrics leaves screenWidth and screenHeight at 0.
     */
    public static void init(Activity act) {
        try {
            activity = act;

            // load previous app config
            String lastCfg = PrefSave.getStr(configKey);
            if (lastCfg != null) {
                Log.d(TAG, "# Load last app config: " + lastCfg);
                // Passing save as false restores the values without writing the same string back
                // to preferences.
                setAppConfig(lastCfg, false);
            }

            // load app keys
            loadAppKeys();

            // Metrics are captured once here and are not refreshed on rotation, so screenWidth and
            // screenHeight keep the orientation present at init.
            displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    /**
     * Returns null instead of throwing when no Activity has been set.
     */
    public static Context getContext() {
        try {
            return activity.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the directory with any missing parents, then an empty .nomedia file inside it so
     * media scanners skip its contents; existing entries are left untouched.
     */
    public static void createNoMedia(String noMedia) {
        try {
            String dir = noMedia;
            File f = new File(dir);
            if (!f.exists()) {
                f.mkdirs();
            }

            dir = noMedia + "/.nomedia";
            f = new File(dir);
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A dialog already showing is dismissed and then shown again. The Dialog object is reused, so
     * the context from the first call stays in effect until hideLoading clears the field. Because
     * it is not cancelable, only hideLoading removes it.
     */
    public static void showLoading(Context context) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            if (loadingDialog == null) {
                loadingDialog = new Dialog(context, R.style.dialog_style);
                loadingDialog.setContentView(R.layout.loading_dialog);
                loadingDialog.setCancelable(false);
            }

            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes the next showLoading build a fresh dialog with the context it is
     * given.
     */
    public static void hideLoading() {
        try {
            if (loadingDialog != null)
                loadingDialog.dismiss();

            loadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 14 and later the media scanner scans the path, and MediaScanDeleteListener then
     * deletes the returned content URI from the media store. Older releases get a media-mounted
     * broadcast for the file URI instead.
     */
    public static void updateMediaDelete(String file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                MediaScannerConnection.scanFile(activity,
                        new String[]{file},
                        null,
                        new MediaScanDeleteListener());
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + file)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The system brightness setting (0–255) is scaled to 0–1 and compared with the request, so the
     * window is only ever made brighter. For example, a system value of 128 gives about 0.50, so a
     * request of 0.8 is applied and a request of 0.3 leaves the window unchanged.
     */
    public static void changeAppBrightness(Activity act, float brightness) {
        try {
            float realBrightness = android.provider.Settings.System.getInt(act.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            realBrightness /= 255.0f;
            if (realBrightness < brightness) {
                WindowManager.LayoutParams params = act.getWindow().getAttributes();
                params.screenBrightness = brightness;
                act.getWindow().setAttributes(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects at least four dash-separated fields: [0] "1" marks the app valid, [1] "1" enables
     * in-app purchase, [2] is the red sign, and [3] is server time in seconds. For example,
     * "1-1-abc-1700000000" sets validApp true, iapFlag to encodeInt(3562), redSign "abc" and
     * serverTimeSeconds 1700000000. With fewer fields nothing changes and nothing is saved. Fields
     * beyond four are only logged, and unparsable numbers count as 0.
     */
    public synchronized static void setAppConfig(String cfg, boolean save) {
        Log.d(TAG, "# setAppConfig cfg = " + cfg);
        try {
            String vars[] = cfg.split("-");
            if (vars != null && vars.length >= 4) {
                String log = "App cfg: ";
                for (int i = 0; i < vars.length; i++) {
                    log += String.format("m%d = %s, ", i, vars[i]);
                }
                Log.d(TAG, log);

                validApp = (AppUtil.parseInt(vars[0]) == 1);
                // The flag is kept in encoded form, and isIapEnable compares it with the same
                // encodeInt result.
                iapFlag = (AppUtil.parseInt(vars[1]) == 1) ? encodeInt(3562) : encodeInt(3560);
                redSign = vars[2];
                serverTimeSeconds = (long) (AppUtil.parseLong(vars[3]));

                if (save) {
                    PrefSave.setStr(configKey, cfg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the stored flag equals encodeInt(3562) and a positive server time has been
     * set.
     */
    public synchronized static boolean isIapEnable() {
        return (iapFlag == encodeInt(3562) && serverTimeSeconds > 0);
    }

    public synchronized static boolean isValidApp() {
        return validApp;
    }

    public synchronized static String getRedSign() {
        return redSign;
    }

    public synchronized static long getServerTime() {
        // Converts the stored seconds to milliseconds, so it returns 0 before any config arrives.
        return (long) (serverTimeSeconds * 1000);
    }

    public static long getLocalTime() {
        return (new Date()).getTime();
    }

    /**
     * appKeys is replaced first, so any failure leaves it empty or partly filled. The embedded hex
     * string is decrypted with a keyGenerator style-2 key into a JSON object, and each of its
     * values is decrypted again with a style-1 key before being stored under the same name.
     */
    public static void loadAppKeys() {
        try {
            appKeys = new JSONObject();

            String stKeys = "3B6BB2D9E67A23D287404ED8A429D0BAED79B1FD4896D1CF9A08AC6C0FE44AF0B01E302894F3B1691FAC340711848E3033B1518BD989C46F2311B93DD847C18CAB11D3AED3EEB184C5CF01D22A9752F6B5FE2A02CF59128736B2A4C0196835FFF6A7AA78B6DD4E66A975523A51B124F759AE50A33A40A8ABD30525ABFF60135C919C3238D8724F3EB5693E56EBBE04DF3D429956CE4EEDACE6A8BC0230793CC058B31F46FD0E99356CB3C320E05DB660957D37A19A2CCCD994CF15F60B5718225B804BD2054C04ED2473478A0BEBC589F296CB5896B7BE427149BD08214F1EE22031A3615AE7437FFE0A0BEEF8AFE2CF4AAEE147A6E2944EE0C75B1045A4CFDE29721B5453CAD6C0F232F86858951E2EAE21793A0078216A4F9212DDDA6FF339202948F4E740012A440DEDF6D3C0CB0684E1AEC6661411F46FF37992EDB9528F7D4544F3C099C14DD62747332C22B8C491363CFD7486E7739E4053E6880FF88E5611CA16EC7AAB8C693C7A04B86EA1D307EBF7F4F5640AAC31D6D7B4E14FA08AC90AF447A98C4A47BB5E1A41B24D80261E883F70DAD6CC2E9830D61637810A4165F7498A035DA4E34FB23DB685F91622753D553E251001BF35B6ED5F4BC6A81D3B01C01901A0695B140E27483FC663EF49F1993640956B191E768B4AFB44005113D29DD20EA132B9804B160BD6BA24B35117B81C4BF513229DB7B897EA54361F0E00467DD546C9E8553F67487C35B0ED27F6CF1A455699824D49AEE2DF84692CCFB0958CEE76086406A9A351C6ACADB0705A5173FEE41A6DCAAC7E207D96636F76C67B24916839AD4B3F3E10F84DF84133DFA2CAAA1AE41C774CCD4A8A83C8DCCA4282F54B78CEAE9CA1F5BBF622AFAD2E1BC1BC373B9504394407443974ADEA3CA0399036E9D081431A77D3854DFE161801D83EC6EACC8562C6DEDFC36293B868973314F24A2BA1E3DEDD4F8DBF0261D12387A4B81E942C572AE8C881591AA08C2076A886672634782EB139D72CA8DC48899731C786B357DBD2E4CD7368463C22C64581C27CC37771157F6A2A87975C233B6C2343C35738FA1A30F7821B891C3FBFFF6B28C80E4C10564CAFFAF29B1842584A306B694BA39BC06996E89CF8561D71F3EE24DF9B5D75E30EF5D6192F9B19D8FFAD8AB6A3DA86793E29D0D19FD711B47BB087DA70A7E3CC5E221510414E24ED847C300D6E8414D8B0815FD99D47B708B4DE43F6A8C1D673E8B193D65CC9EB0502E598EF76470F190993AEB9D621CA93A9BCCA60BC69691D1C900720D88056358618DEB8BCCE5A8327B00C4BCA2667EADB7C1E7474BA435F8911F0C89188978D10DD7884E22D9A8F9A7207A8BA3A47EEFBDA1992D09147FC339F581FD9087B76A6AD6E6730BA49D5DA4DF9414E582046705A075F1D860F2C2C64667D1DEFEE62F341EDDF0B8D9B1B4994C1028BA7F86BD8EEDD1CADC3C95ED05C4A65AA614628B031AAA15C09AB735B4790ED8FB6D7267D1B916881EB0859078AFCC4B1A8A3CD6010F5A4D8644B37A491DB964FCAC28D05A29C1F6FEAB1BE84F310C8B6D324F22FB5324B18A53E7F5E09B72148D38687F84E77A9AB4608133B13C594CB8C7A28F57C9C503D25851F59DF85727CF841AB13BC35A26B5D7E97C34A9282F741EEA570F10C0E4AA2B1898B99A91A51A4534A1B7E2147B198C299FFF053DB55F6D2623A64F7AF54FF4695433EA2398D013D0413B77D08C30ABEA2E5F252EB3289C77DBD0ABD9BCCB6D8933E5A8BE2143F8E10C5E26D634DC4F7E01564D2E9A3AA6ADD673F70BBD8D77B75145BD35678CDC01C7A3EB7556DF814AE1806193B74B06148D00AE6BAA8CDF83307DD29A34024CE5376798F788E196C1212E9D5B84B5AE2FBC94AC243B0483D2B8E3639258F02D0ECD6ACDDF37851248F824BABE98DB7A6CD1FFB73B27B60C656A4A50F95FBC17C059309129444FCE0622E261DBF0DB986CEFB33B430BACB1C2A4BD6F8C9AEC8E4713CA69A14D3A2BA9F2F2381E0D1616B43FA732068391A74E92A128C1A87C33E05B1F849A74F899DB8467F50048C22DF290B37179BFB6A135A5E1926951C047CF12D72BE6F885148494A143D4EFCF22E057EA3F7A467D2B5841743338825143A1491BED5F2964478B2D7F82D961E89FC20E398156B2E72B75F75B81576C756D8AF9340F588EBE274258C1213D08DEFA2B27E33D6C77E285F860BAA408E56E2B1E369714F5FE63EC7EA6FAFB6E4E41749E37759272600659FD18084D6E4C5AFE85C99D63BB25A33D8E3C61D26981F3EDF00422036EBB78C562806B5AB630CAFF5B8BB34F6F777DF60903E7866FD5723D029ADDACCB48EF8E2517EE1BD4D246EBFBA586B09C6E8482DDFC5BE13C2DA56FEFA1A1AABD276D497725F0A404369B23E83DC246E78B7F5CD7C7A8C44C7B902310AD743240201D2CEB6B7566108B901279A99C65634EA387D8FBF330C96A8A1A00213250A37BEC7821EBC4915C28A1D347B6212784B9E18DC5362FAED088B2970120E02EDB957CA9DC0D727C4DA3CF083F7C7C024FF114D6BFC73FF9FBEE5101598788E5C72F7B22E4A704755850206EE5CCB95D39F503C8EDC2126C40E8DB8E625F7CE295E7463E7788B535DB6569E831DF104425288544D550335116229D838E1BAA60B01A408FE8C6526D1B7478FEDB2EF56908FCCEA4BBCFB09711923A1584367473479662DD08FEAAF9723636B8E8A4E2E572817D3025939B775DA1450FE8455C27FDA3B8F0C121146D3E1C05D9AC3AF2B0C3F7ADB1DEE5AC0151257034E1825AF3025EC1CEB394F17C276A101A83801E79F77C82AA5A29D315DFF5A70EAEBEB79A3136777D23F33229DF37251C29A577A8FBD5AAD9FBA94A6FA28DE9952E303576F84952FB3F32033CF95064E07637172E40F7AF7E64F4DECEB0666F33B6F02B69C3344114A342226F544A38B84697D17B9068D81F5D5FED5F47E2A3233FCD5FFDCECEC938B697958A1BE2123768B1A66B692D50A6D8A5DF5F87772DA991F3A18C10974CFCC2762A538A9112C69AEC2EC5A1D1BD0A9F211DEC2FB0C9A061C508E66AA12020F72B2697EB4E8A196B179C6C315CA522C6F6399895548263C527E6A08A0AA9EC0A61DBBD72358D62E7ABB1FBB1EE27C3038E48FB7E61298E6A6B31D83681D9B42F1D7DF9D51014C1143760F7D993420063B73261907C4040AB5BB84DD2CB48FEBB7984B3FF35B80C4E9F1E9797BE56A7482635A89626C3B39C75D7E6DB9F3181FC1745F46DBFDB7A663BC27C832079578E23823D1C3D461F89C032F7AF12EF38757859EC9BC20F0F636352467528F857838DDD1E274FFF508E29BE79EA4201635BBF17FD24F76DC111F4C7166976FBA2BB0484904396162B1AACE2612C8B540C5D25D8436BB461B8AA5DAACCB02C858BACE6FFE6D0E22510964B10C550C7D86679C4DBCC5D551E9C5F84863559AE382634C192B07DBAE37617194C068EDDE885E2A573F98B6D4263F1365AE7A924CE20E9993C66ABE834CB6108248890780F75F3C2223EBEA7557F95614DFA67E3504D4FEE972E2091334B10DEC32C704CDA5EE972BACC7BD216E0071028542424EED7956DA67C8D95C50F4C777025C764CE1B611A8F860B2EF95D7A01A3B4F62ACDE778DB88F3FF6CDD1028618FC6BA2235C1E4FB887A6AD8D9174AEFA15B0F639D5A4E8BFC5C61B40E57D0F5C581877DF16C1CC888C65C14EBB0C1EDF66B683D8ADA53E41399F10F7B730D0318231210C6B5B0F3E1EEA88525A7B1E69EC1E7395913D71E79F6E79A28540D0D15F79D9E25D18C6125EF499E41596B883F76A4D6686B7ADE5C58E09A29C562EFDA9069E8FB9D0A401CA7507EA116E35CD4AF7BD0C96DFDDB8F9CA2C1552CDE94B219040B8F5584E8C65A12B4994C5EE26C91955E7C137130321931A7F8B73800A93BA353B47F98B794F602575D5AD8F3BACDF59CDA49A3F9CCA1FD20EA6406A0774B8124B409BC1E713026AF0929633A90F23CE595D232FA1EB93C18C6C3ABFA5AD58112899723437497712ACC95520A1DC0D62F6A37E497919CC84110258F70B0F208FC4F07827FBA30A0F5EBC4CE4CC6E2549D9F40A6D668E78300442ADDCBD117918C3938275ED632282666656F322D0C806D3182BD96393D0D35DB101F5BD620FAC6CC2A117E5612E2E9E503F581A69C0CC45BF50161766F6715F3D10D29008EBD0062D2FD01A34E8B82C614BECD2E85659F7FDCAF33180A141350AA348C8504192F7AFD42E424BBCE4EC90B6AC91FBBD0CB9B3D50457422EDA72A5DE359A8A0942CE1607F6924653223DE1F535F7FECF0CB37FDC275FE3E6668FE5AD8A438CFBC393070023883A8DC43EEC70A585E13D5D4A64D11B894E636144341C5C85E493C8932801543478E8CCF7AFD3443374E377B7737E9887736D3976A0073F9B667B4CF95E545545227BBB60ED60073475D6E4803E220669E5915AAE23D9275BFC229805966A5E52D4FA408F673D5F4313E68DB179E1FD354B4A7A1FBD7E49394E0C9FFF14C3D53BA556809731E7323E0CF95CCC6716CCAF31EB99EE27F640C9B34E4DC37A57B516B1B0DCB3EE87C980CB1B7AAC3B4E214892411DAF02E872DB26178099AE1AD6118172BFF2F9E10DA319E2970003EC7A79225EA004D1D754DEF1CC3CD6A06836152C07A0C4C95F9E9374C8B793B316A173C28DEBB9FB95ED6ADBD5D35D89C9D81C5C87E612A0D7ABAF1447CF714364F43CE9D86D4A9846571A2DC5B8703CE12FD3D80B4F0D27CEAF8B532E68A9F6825960ACE73B717D191D545C91FAA2DC90636EA0EE9905C8E67FB30EA610FCBBE19EC1A27A3FADE7C06875E6E39D7AAC1B3B49E6A61C04F9F59D68A5B46C44F275F42CC2484E7E574AEB97D893B560B77C7C237145663D4CB5688AA53934D7B8112A68EBDC4AF396961577EB5D9CFC9CD5C80ACA9B58E2277A750FFE9D976FDF2B494315F192DD041A820BDC2CA930040BDAD590DB1559C8455896FA2AC3B8579875669513F4B41F48AACB048FCB6A47911249BA90C2F02C2AEE7E7C8367C15E94AADCE03507749A7ACBE4AB1198E9B2D00279A66D96C45F34FBC7D39AEEA503C52D716DA57AFB383C08EFEB8F3E69E7F4D8571A06A6F17E785AFAA2C345B142974F7D849C762A8E7F52CA25EEB81F26292DA88AEB1121BBA225571BCE66C57199F5088DC575322A6C9CEA507ADC27D3DE00B340FF16B1A402ECA001D2FEDA2644AB0E034C6FC745487D60F895E54D6A5D1563BB3450FF07EFA31E45740CC5C4B1748B761F5DB46BE72B36A530D172E65745BCB98621AE442CB7575C5E46017DC4D1F545F015D59638867F16B30DB5351D859CDE01008D3CE88BDE53B699BCC85DDD7559A4E4CABF26EA133F9D31EEA2CFBAD77F3C163E6C1A8BE1AAFE39DF8D438D0D3FFE2E2D2C26799C9AF14698A23D3B9E4A8657AC8BE307461BB1C16BF266D2E405237ADDFE41A011B61AA54B9E23A3233CD528825BA28E55EC0C73977722BE6E0A90C68DE71E15FA5D9636784DA3D68B0F0E093826D3D49D83650D865F876E2905DBE2EAF86447672E3B3EA1CF976FE06485799D94C9D6FA417D7A1DF3E420B50BAB573028BC1AAFEBB5E00153A470EB3F3011A5BA2D299CCC5D6E8873C691B707F6FD31E9C1F7D91A2EE6B4415BC2C39FE077CB4F725F4C73493C1CFE971883AB3F8F514BEC1C7D8C7920B512E0E2F61E5F9036F692B2545F93AB79E962C6B3871D38263E65027196";

            String pid = keyGenerator(getStringRS(R.string.k_ProductID), 2);
            JSONObject obj = new JSONObject(XXTEA.decryptString(stKeys, pid));
            Iterator<?> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();

                // The values use a different key style from the outer layer.
                pid = keyGenerator(getStringRS(R.string.k_ProductID), 1);
                String value = XXTEA.decryptString(obj.getString(key), pid);
                appKeys.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "App" when there is no Activity or the resource lookup throws.
     */
    public static String getStringRS(int id) {
        String str = "App";
        try {
            str = activity.getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns null both for an absent key and when appKeys has not been loaded, since the
     * resulting exception is caught.
     */
    public static String getKeyValue(String key) {
        try {
            if (appKeys.has(key)) {
                return appKeys.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The resource string named by id supplies the key name.
     */
    public static String getKeyValue(int id) {
        return getKeyValue(getStringRS(id));
    }

    /**
     * A plain file is deleted directly. For a directory, the direct children are deleted first,
     * and the result is whatever the final delete of the path reports.
     */
    public static boolean deletePath(String path) {
        try {
            File f = new File(path);
            if (f.isDirectory()) {
                String[] children = f.list();
                // Only direct children are deleted. A non-empty subdirectory fails to delete,
                // which leaves f in place, and false is returned.
                for (String aChildren : children) {
                    new File(f, aChildren).delete();
                }
            }
            return f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scales by densityDpi/160 and truncates. For example, 10 dp at 480 dpi gives 30 px, and 1.5
     * dp at 240 dpi gives 2.25, which becomes 2. If the Activity is unavailable the stored metrics
     * are used instead, and if that also throws, px keeps its initial 1.0 and the result is 1.
     */
    public static int dp2Px(float dp) {
        DisplayMetrics metrics = null;
        float px = 1.0f;
        try {
            metrics = activity.getResources().getDisplayMetrics();
            px = dp * (metrics.densityDpi / 160f);
            return (int) px;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        } catch (Exception ignored) {
        }

        return (int) px;
    }

    /**
     * Inverse of dp2Px without truncation: 30 px at 480 dpi gives 10.0 dp. It tries the live
     * Activity metrics first and then the copy stored by init, and returns 1 when both throw.
     */
    public static float px2Dp(float px) {
        int density = 1;
        try {
            density = activity.getResources().getDisplayMetrics().densityDpi;
            return px / (density / 160f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            density = displayMetrics.densityDpi;
            return px / (density / 160f);
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Returns an empty list when the directory is missing. The entries are ordered by TimedItem's
     * own comparison, and each item carries the file's last-modified time.
     */
    public static List<TimedItem> getPicFiles(String dirPath) {
        Log.d(TAG, "## getPicFiles... " + dirPath);

        List<TimedItem> fileList = new ArrayList<>();
        try {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles(new ImageFileFilter());
                for (File file : files) {
                    Log.d(TAG, " photo: " + file.getAbsolutePath());
                    fileList.add(new TimedItem(file.getAbsolutePath(), file.lastModified()));
                }
            }
            Collections.sort(fileList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileList;
    }

    /**
     * The buffer is sized from available() and filled by a single read. Returns null for any
     * failure, such as a missing asset or no Activity.
     */
    public static byte[] getAssetFile(String name) {
        try {
            InputStream stream = activity.getAssets().open(name);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Form-style URL encoding in UTF-8, so a space becomes "+" and "&" becomes "%26"; any
     * exception yields "".
     */
    public static String encodeString(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shifts left by rotateBits, ORs in the bits shifted right by the remaining width, then XORs
     * with xorKey. For non-negative input this is a left rotation; for example, 1 becomes 512 ^
     * xorKey. Because >> is a signed shift, negative input also fills the low bits with copies of
     * the sign bit.
     */
    public static int encodeInt(int dat) {
        return (dat << rotateBits | dat >> (Integer.SIZE - rotateBits)) ^ xorKey;
    }

    /**
     * Applies the steps of encodeInt in reverse: XOR first, then a right shift by rotateBits ORed
     * with the bits moved to the top.
     */
    public static int decodeInt(int dat) {
        dat ^= xorKey;
        return (dat >> rotateBits | dat << (Integer.SIZE - rotateBits));
    }

    /**
     * Same scheme as encodeInt over 64 bits, with the int mask widened to long before the XOR.
     */
    public static long encodeLong(long dat) {
        return (dat << rotateBits | dat >> (Long.SIZE - rotateBits)) ^ xorKey;
    }

    public static long decodeLong(long dat) {
        dat ^= xorKey;
        return (dat >> rotateBits | dat << (Long.SIZE - rotateBits));
    }

    /**
     * Starts from the extra-key resource for style 1, 2 or 3. For each character c of sKey, its
     * index in the valid-character resource, taken modulo the extra length, selects a character of
     * sExtra, and every occurrence of that character is replaced by c. Example with valid "ABC",
     * extra "xyz" and sKey "B": index 1 selects 'y', giving "xBz", and style 1 then returns
     * "xBzB".
     */
    public static String keyGenerator(String sKey, int style) {
        String sValid = getStringRS(R.string.k_ValidChar);
        String sExtra = "";

        if (style == 1) sExtra = getStringRS(R.string.k_ExtraKey1);
        if (style == 2) sExtra = getStringRS(R.string.k_ExtraKey2);
        if (style == 3) sExtra = getStringRS(R.string.k_ExtraKey3);

        for (int i = 0; i < sKey.length(); i++) {
            char c = sKey.charAt(i);
            // A character missing from sValid gives -1 here, so charAt throws. Any other style
            // leaves sExtra empty, and the modulo throws ArithmeticException for a non-empty sKey.
            int p = sValid.indexOf(c) % sExtra.length();
            sExtra = sExtra.replace(sExtra.charAt(p), c);
        }

        // Style 1 appends sKey, while styles 2 and 3 put it first.
        if (style == 1) sExtra += sKey;
        if (style == 2) sExtra = sKey + sExtra;
        if (style == 3) sExtra = sKey + sExtra;

        return sExtra;
    }

    /**
     * abs of nextInt() % 9999 lies in 0..9998, and values under 1000 get 1000 added once, so the
     * result is always four digits from 1000 to 9998. For example, 42 becomes "1042".
     */
    public static String getUniqueCode(int minVal, int maxVal) {
        Random r = new Random();
        int code = Math.abs(r.nextInt() % 9999);
        while (code < 1000) {
            if (code < 1000) code = code + 1000;
        }
        return String.valueOf(code);
    }

    /**
     * Builds five characters, each drawn from the 36 digits and upper-case letters.
     */
    public static String tokenGenerator() {
        String token = "";
        String layout = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random r = new Random();
        for (int i = 0; i < 5; i++) {
            int p = Math.abs(r.nextInt()) % layout.length();
            token += layout.charAt(p);
        }
        return token;
    }

    /**
     * A single reused Toast, so rapid calls update one message instead of queueing several.
     */
    private static Toast toast = null;

    /**
     * Posted to the UI thread because Toast must be created and shown there. The text and duration
     * are always refreshed, and show is skipped only while the toast's view reports it is already
     * on screen; a null view always leads to show.
     */
    public static void showToast(final String msg, final int duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(activity, msg, duration);
                    }
                    toast.setText(msg);
                    toast.setDuration(duration);
                    View v = toast.getView();
                    if (v != null && v.isShown()) {
                        // already visible, nothing to do
                    } else {
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Interruption is swallowed, so callers cannot detect it.
     */
    public static void sleep(int delay) {
        try {
            Thread.sleep(delay);
        } catch (Exception ignored) {
        }
    }

    // Calculate point C(xc,yc) is (Distance) away from AB line
    public static float distancing(float xc, float yc, float x1, float y1, float x2, float y2) {
        double dist = 0;
        // |(y1-yc)(x2-x1) - (x1-xc)(y2-y1)| is twice the area of triangle ABC, and dividing by
        // |AB| gives the perpendicular distance. For C(0,1), A(0,0) and B(2,0): |(-1)(2) - 0| / 2
        // = 1. When A equals B this is 0/0, giving NaN.
        dist = Math.abs(((y1 - yc) * (x2 - x1) - (x1 - xc) * (y2 - y1))) / (Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
        return (float) dist;
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public static float spacing(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Direction from point 1 to point 2 in degrees, in -180..180. With screen y growing downward,
     * (0,0) to (0,1) gives 90.
     */
    public static float rotate(float x1, float y1, float x2, float y2) {
        return (float) (Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
    }

    /**
     * Computes the same angle as rotate.
     */
    public static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Distance between pointers 0 and 1, so the event must hold at least two pointers.
     */
    public static float spacing(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the vector from pointer 1 to pointer 0, so it differs by 180° from
     * rotation(x1,y1,x2,y2) called with pointer 0 first.
     */
    public static float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes into the caller's PointF rather than allocating a new one on each move event.
     */
    public static void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Returns 0 for null or non-numeric input, so a failed parse looks the same as "0".
     */
    public static int parseInt(String data) {
        try {
            return Integer.parseInt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseLong(String data) {
        try {
            return Long.parseLong(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static float parseFloat(String data) {
        try {
            return Float.parseFloat(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    /**
     * %032x for the 16-byte digest keeps leading zeros, giving 32 hex characters. The bytes come
     * from the platform default charset. Any exception, such as null input, returns "DT-" plus the
     * current milliseconds instead.
     */
    public static String getMD5String(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            byte[] digest = md.digest();
            BigInteger bi = new BigInteger(1, digest);
            String fmt = "%0" + (digest.length << 1) + "x";
            return String.format(fmt, bi);
        } catch (Exception e) {
        }
        return "DT-" + System.currentTimeMillis();
    }

    public static String SHA256(String text) {
        StringBuffer sf = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            md.update(text.getBytes("UTF-8"));
            byte[] digest = md.digest();
            for (byte b : digest) {
                // Adding 0x100 forces three hex digits, and dropping the first keeps a leading
                // zero: byte 0x0A becomes "10a", then "0a".
                sf.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
            }
        } catch (Exception e) {
        }
        return sf.toString();
    }

    /**
     * The serial number and Android ID are each turned into a name-based UUID of their UTF-8
     * bytes. Synchronized so two threads cannot both generate and store different random ids.
     */
    public static synchronized String getDeviceUID() {
        Log.d(TAG, "## getDeviceUID...");

        String uniqueDeviceID = null;

        if (Build.VERSION.SDK_INT > 8) {
            try {
                Class<?> buildClass = Class.forName("android.os.Build");
                Field fid = buildClass.getDeclaredField("SERIAL");
                String serial = (String) fid.get(null);
                if (serial != null && serial != Build.UNKNOWN) {
                    uniqueDeviceID = UUID.nameUUIDFromBytes(serial.getBytes("utf8")).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
            Method get = systemPropertyClazz.getMethod("get", new Class<?>[]{String.class});
            String serial = (String) get.invoke(systemPropertyClazz, new Object[]{"ro.serialno"});
            if (serial != null && serial.length() > 0 && serial != Build.UNKNOWN) {
                uniqueDeviceID = UUID.nameUUIDFromBytes(serial.getBytes("utf8")).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String androidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidID != null && androidID.length() > 0) {
                uniqueDeviceID = UUID.nameUUIDFromBytes(androidID.getBytes("utf8")).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the stored random id is what is finally returned
        uniqueDeviceID = PrefSave.getStr("T3dU5iD");
        // The id is generated once and stored, so later calls return the same value until app
        // preferences are cleared.
        if (uniqueDeviceID == null || uniqueDeviceID == "") {
            uniqueDeviceID = UUID.randomUUID().toString();
            PrefSave.setStr("T3dU5iD", uniqueDeviceID);
        }

        return uniqueDeviceID;
    }

    /**
     * Reads with the platform default charset; closing the reader also closes the given stream.
     * Returns "" both on error and for an empty stream.
     */
    public static String streamToString(InputStream in) {
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String line = br.readLine();
                if (line == null) break;
                sb.append(line);
                // Line breaks are dropped.
            }
            br.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when an active network exists and reports connected; no service, no network or any
     * exception gives false.
     */
    public static boolean hasInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) return false;
            return info.isConnected();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * low is tested first, so if low exceeds high, values below low return low and values above
     * high return high.
     */
    public static float clamp(float value, float low, float high) {
        if (value < low) {
            return low;
        }
        if (value > high) {
            return high;
        }
        return value;
    }

    public static int clamp(int value, int low, int high) {
        if (value < low) {
            return low;
        }
        if (value > high) {
            return high;
        }
        return value;
    }

    /**
     * x on the line through (x1,y1) and (x2,y2) at y = value. For the line (0,0)–(4,2) and value
     * 1: 1*4/2 + 0 = 2. A horizontal line divides by zero and yields Infinity or NaN.
     */
    public static float getXPos(float value, float x1, float y1, float x2, float y2) {
        return (value - y1) * (x2 - x1) / (y2 - y1) + x1;
    }

    /**
     * y on the same line at x = value; for (0,0)–(4,2) and value 2: 2*2/4 + 0 = 1. A vertical line
     * divides by zero.
     */
    public static float getYPos(float value, float x1, float y1, float x2, float y2) {
        return (value - x1) * (y2 - y1) / (x2 - x1) + y1;
    }

    /**
     * Zero and -0.0f both give 1, since neither is below 0.
     */
    public static float signOf(float x) {
        return x < 0 ? -1 : 1;
    }

    /**
     * Matches on the path suffix only and is case-sensitive, so ".JPG" files are excluded and a
     * directory named "a.png" is accepted.
     */
    static class ImageFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            String path = file.getAbsolutePath();
            return (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg"));
        }
    }

    /**
     * Completion callback for updateMediaDelete: when the scan returns a media-store URI, that row
     * is deleted through the stored Activity's content resolver.
     */
    static class MediaScanDeleteListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (uri != null) activity.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Holds the object returned by getInstance.
     */
    public static AppUtil instance = null;
    private static final String TAG = "AppUtil";
    /**
     * Preferences key under which setAppConfig saves the raw config string and init reads it back.
     */
    private static String configKey = "AppCfg_Config";
    /**
     * Defaults to true until a config string sets it.
     */
    private static boolean validApp = true;
    private static String redSign = "none";
    /**
     * The starting value does not match encodeInt(3562), so isIapEnable stays false until
     * setAppConfig stores an enabled flag.
     */
    private static int iapFlag = -10;
    /**
     * Seconds as received in config field 3; 0 also keeps isIapEnable false and getServerTime at
     * 0.
     */
    private static long serverTimeSeconds = 0;
}
