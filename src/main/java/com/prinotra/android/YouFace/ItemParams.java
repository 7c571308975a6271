/*
 * Holds one look's settings in public mutable fields that callers read and write directly. The
 * constructor runs reset, so a new instance and a reused one start from the same state. Call reset
 * before loading the next look into the same instance.
 */
package com.prinotra.android.YouFace;

/**
 * The settings of the look being loaded (a filter.json row or a .yol file), filled by the look
 * loaders of MakeupView.
 */
public class ItemParams {
    public int itemId;
    public String name, type;
    public int beautyLevel;
    public String filterName;
    public int filterVal;
    public int lipColorId, lipColorVal, teethWhiten;
    /**
     * Each part keeps a ...Tex string with its ...Tid and ...Val ints. Reset clears them together:
     * the string and id go to unset and the int value to 0.
     */
    public String blusherTex;
    public int blusherTid, blusherVal;
    public String eyebrowTex;
    public int eyebrowTid, eyebrowCid, eyebrowVal, eyebrowClean;
    public String eyelineTex, eyelidTex, eyelashTex, eyeshadowTex, eyeballTex;
    public int eyelineTid, eyelidTid, eyelashTid, eyeshadowTid, eyeballTid;
    public int eyelineVal, eyelidVal, eyelashVal, eyeshadowVal, eyeballVal;
    public String cosEyesTex, cosLipsTex, cosDrawTex, cosHalloTex;
    public int cosEyesTid, cosLipsTid, cosDrawTid, cosHalloTid;
    public int cosEyesVal, cosLipsVal, cosDrawVal, cosHalloVal;
    public String hairTex;
    public int hairTid, hairColor;

    public ItemParams() {
        reset();
    }

    // Names go back to "none" and ids to -1, as in an empty look.
    public void reset() {
        itemId = -1;
        name = type = filterName = blusherTex = eyebrowTex = "none";
        eyelineTex = eyelidTex = eyelashTex = eyeshadowTex = eyeballTex = "none";
        cosEyesTex = cosLipsTex = cosDrawTex = cosHalloTex = hairTex = "none";
        // beautyLevel starts at -1 like the ids, not at 0 like the other levels.
        beautyLevel = lipColorId = -1;
        filterVal = lipColorVal = teethWhiten = blusherVal = eyebrowVal = eyebrowClean = 0;
        blusherTid = eyebrowTid = eyebrowCid = -1;
        eyelineTid = eyelidTid = eyelashTid = eyeshadowTid = eyeballTid = -1;
        eyelineVal = eyelidVal = eyelashVal = eyeshadowVal = eyeballVal = 0;
        cosEyesTid = cosLipsTid = cosDrawTid = cosHalloTid = hairTid = -1;
        cosEyesVal = cosLipsVal = cosDrawVal = cosHalloVal = hairColor = 0;
    }
}
