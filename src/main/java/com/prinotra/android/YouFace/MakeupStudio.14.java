package com.prinotra.android.YouFace;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import com.instaface.makeup.R;

// Button background states for the makeup categories and the makeup item holder.
public class MakeupStudio extends Activity {
        /**
         * None of these views is assigned in this class. Each must refer to an inflated view
         * before either press method runs, or the first setBackgroundResource call on a null field
         * throws NullPointerException.
         */
        ImageView Look;
        ImageView Mouth;
        ImageView Face;
        ImageView Eye;
        ImageView Hair;
        ImageView Accessaries;
        /**
         * Mouth group buttons: LipColor is subindex 0 and Teethwhite is subindex 1.
         */
        ImageView LipColor, Teethwhite;
        /**
         * Face group buttons, in the subindex order used by subSetPressUnpress: smoother 0,
         * foundation 1, bluse 2, contour 3, facepain 4, faceshape 5, noise 6, blamish 7, shine 8.
         */
        ImageView smoother,foundation,bluse,contour,facepain,faceshape,noise,blamish,shine;
        /**
         * Eye group buttons, in subindex order: eyeliner 0, eyeleshesh 1, eyeshadow 2, eyeebrow 3,
         * eyecolor 4, eyebeg 5, eyetuner 6, eyebriten 7, eyelid 8, redeye 9.
         */
        ImageView eyeliner,eyeleshesh, eyeshadow, eyeebrow,eyecolor,eyebeg,eyetuner, eyebriten,eyelid,redeye;
        /**
         * Hair group buttons: hairstyle is subindex 0 and haircolor is subindex 1.
         */
        ImageView hairstyle,haircolor;
        /**
         * Accessory group buttons, in subindex order: hairband 0, nackless 1, eyewhere 2, earring
         * 3, hat 4.
         */
        ImageView hairband,nackless,eyewhere,earring,hat;

        // Category index: 0 look, 1 mouth, 2 face, 3 eye, 4 hair, 5 accessories.
        public void setpressUnpress(int index){
          // Every branch sets all six category buttons, so the result never depends on the
          // previous state and exactly one category shows as selected. An index outside 0 to 5
          // leaves all six backgrounds as they were.
          if(index==0){
                 Look.setBackgroundResource(R.drawable.look_presed);
                 Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                 Face.setBackgroundResource(R.drawable.face_unpresed);
                 Eye.setBackgroundResource(R.drawable.eye_unpresed);
                 Hair.setBackgroundResource(R.drawable.hair_unpresed);
                 Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
          }else if(index==1){
                 Look.setBackgroundResource(R.drawable.look_unpresed);
                 // For categories 1 to 5 the selected button shows back_arrow rather than a
                 // pressed image. Only look, index 0, uses its own pressed drawable.
                 Mouth.setBackgroundResource(R.drawable.back_arrow);
                 Face.setBackgroundResource(R.drawable.face_unpresed);
                 Eye.setBackgroundResource(R.drawable.eye_unpresed);
                 Hair.setBackgroundResource(R.drawable.hair_unpresed);
                 Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
            }else if(index==2){
            	Look.setBackgroundResource(R.drawable.look_unpresed);
                Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                Face.setBackgroundResource(R.drawable.back_arrow);
                Eye.setBackgroundResource(R.drawable.eye_unpresed);
                Hair.setBackgroundResource(R.drawable.hair_unpresed);
                Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
            }else if(index==3){
            	Look.setBackgroundResource(R.drawable.look_unpresed);
                Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                Face.setBackgroundResource(R.drawable.face_unpresed);
                Eye.setBackgroundResource(R.drawable.back_arrow);
                Hair.setBackgroundResource(R.drawable.hair_unpresed);
                Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
            }else if(index==4){
            	Look.setBackgroundResource(R.drawable.look_unpresed);
                Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                Face.setBackgroundResource(R.drawable.face_unpresed);
                Eye.setBackgroundResource(R.drawable.eye_unpresed);
                Hair.setBackgroundResource(R.drawable.back_arrow);
                Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
            }else if(index==5){
            	Look.setBackgroundResource(R.drawable.look_unpresed);
                Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                Face.setBackgroundResource(R.drawable.face_unpresed);
                Eye.setBackgroundResource(R.drawable.eye_unpresed);
                Hair.setBackgroundResource(R.drawable.hair_unpresed);
                Accessaries.setBackgroundResource(R.drawable.back_arrow);
            }
        }

         // Group index: 0 mouth, 1 face, 2 eye, 3 hair, 4 accessories.
         public void subSetPressUnpress(int index, int subindex){
             // This index is one lower than the category index of setpressUnpress because look has
             // no group here. For example, the eye category is 3 in setpressUnpress but group 2
             // here, so passing the same number to both methods updates unrelated rows.
             if(index==0){
                 // Valid subindex ranges per group are: 0 mouth 0 to 1, 1 face 0 to 8, 2 eye 0 to
                 // 9, 3 hair 0 to 1, 4 accessories 0 to 4. An index or subindex outside these
                 // ranges matches no branch and leaves every background unchanged.
                 if(subindex==0){
                       // A call changes only the buttons of the chosen group. Buttons in the other
                       // groups keep whatever background an earlier call gave them.
                       LipColor.setBackgroundResource(R.drawable.lipcolor_presed);
                       Teethwhite.setBackgroundResource(R.drawable.teetwhitener_unpresed);
                  }else if(subindex==1){
                       LipColor.setBackgroundResource(R.drawable.lipcolor_unpresed);
                       Teethwhite.setBackgroundResource(R.drawable.teetwhitener_presed);
                  }
              } else if(index==1){
                  // Each face branch resets all nine face buttons, so only the one at subindex
                  // stays pressed. Adding a face button means adding a line to every existing
                  // branch as well as a new branch of its own.
                  if(subindex==0){
                	    smoother.setBackgroundResource(R.drawable.smoother_presed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==1){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_presed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==2){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_presed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==3){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_presed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==4){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_presed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==5){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_presed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==6){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_presed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==7){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemish1_presed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==8){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_presed);
                  }
              }else if(index==2){
                  // Each eye branch likewise rewrites all ten eye buttons, so only the one at
                  // subindex shows pressed. A new eye button needs a line in every branch.
                  if(subindex==0){
                	     eyeliner.setBackgroundResource(R.drawable.eyeliner_presed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                  	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==1){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_presed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==2){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.eyeshadow_presed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==3){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_presed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==4){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_presed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==5){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_presed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==6){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_presed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==7){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_presed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==8){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_presed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==9){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_presed);
                  }
              }else if(index==3){
                  // Hair has only two buttons, so each branch marks one as pressed and the other
                  // as unpressed.
                  if(subindex==0){
                	  hairstyle.setBackgroundResource(R.drawable.hairstyle_presed);
                	  haircolor.setBackgroundResource(R.drawable.haircolor_unpresed);
                  }else if(subindex==1){
                	  hairstyle.setBackgroundResource(R.drawable.hair1_unpresed);
                	  haircolor.setBackgroundResource(R.drawable.haircolor_presed);
                  }
              }else if(index==4){
                  // All five accessory buttons are rewritten on every valid subindex, so exactly
                  // one accessory shows pressed afterwards.
                  if(subindex==0){
                	      hairband.setBackgroundResource(R.drawable.headband_presed);
                	      nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                	      earring.setBackgroundResource(R.drawable.earrings_unpresed);
                	      hat.setBackgroundResource(R.drawable.hat_unpresed);
                  }else if(subindex==1){
                	      hairband.setBackgroundResource(R.drawable.headband_unpresed);
                	      nackless.setBackgroundResource(R.drawable.necklace_presed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                	      earring.setBackgroundResource(R.drawable.earrings_unpresed);
                	      hat.setBackgroundResource(R.drawable.hat_unpresed);
                  }else if(subindex==2){
                	      hairband.setBackgroundResource(R.drawable.headband_unpresed);
                	      nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_presed);
                	      earring.setBackgroundResource(R.drawable.earrings_unpresed);
                	      hat.setBackgroundResource(R.drawable.hat_unpresed);
                  }else if(subindex==3){
                	      hairband.setBackgroundResource(R.drawable.headband_unpresed);
                	      nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                	      earring.setBackgroundResource(R.drawable.earrings_presed);
                	      hat.setBackgroundResource(R.drawable.hat_unpresed);
                  }else if(subindex==4){
                	      hairband.setBackgroundResource(R.drawable.headband_unpresed);
                	      nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                	      earring.setBackgroundResource(R.drawable.earrings_unpresed);
                	      hat.setBackgroundResource(R.drawable.hat_presed);
                  }
              }
         }

         public void noOp(){}

         /**
          * Holds the data of one makeup item.
          * */
         class MakeupItem {
                 /**
                  * As a non-static inner class, each MakeupItem holds a reference to the
                  * MakeupStudio that created it and can only be constructed through an instance of
                  * it.
                  */
                 public String type;
                 public String colorCode;
                 public String blush_pattern;
                 /**
                  * bitmap and thumbnail are independent references. Nothing in this class creates,
                  * scales or recycles either of them.
                  */
                 public Bitmap bitmap;
                 public Bitmap thumbnail;
                 /**
                  * colorValue is an int and colorCode a String. This class keeps no link between
                  * them, so setting one leaves the other as it was.
                  */
                 public int colorValue;
                 public String imagePath;
                 /**
                  * Nothing here keeps selected true for only one item, and nothing checks index
                  * against any range.
                  */
                 public boolean selected;
                 public int  index;

                 /**
                  * This constructor leaves every field at its Java default: the strings and
                  * bitmaps are null, colorValue and index are 0, and selected is false. Callers
                  * must fill in the fields they read.
                  */
                 MakeupItem() {}
         }

 }
