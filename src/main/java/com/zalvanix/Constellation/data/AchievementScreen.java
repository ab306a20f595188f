/*
 * Builds and draws the scrolling achievement list. initLabels copies a template item into one
 * label per achievement, and buildAchievementList puts those labels in an ItemList sized to the
 * background. drawAt moves a progress sprite with the list's scroll position, and a timer started
 * in the constructor shows the achievement popup once if any achievement is unlocked. The widgets
 * and the label vector are static, so initLabels must run before buildAchievementList and before
 * the popup is shown.
 */
package com.zalvanix.Constellation.data;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.tween.MoveTween;
import com.zalrovex.lib.ui.ItemList;
import com.zalrovex.lib.ui.RootWidget;
import com.zalrovex.lib.util.EffectCallback;
import com.zalrovex.lib.util.EffectScheduler;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.screen.AchievementItem;

import java.util.Vector;

public final class AchievementScreen extends RootWidget implements EffectCallback {
	
	 // Constant
    static final int LABEL_LEFT_OFFSET         = 40;
    /**
     * Also the list size and the value getLastVisible reports at the end of the list.
     */
    static final int ACHIEVEMENT_COUNT         = 175;
	
	public static AchievementItem labelTemplate;
	static Widget processSprite;
	static Widget achGetButton;
	public static Widget getNumButton;
	
	public static Vector<AchievementItem> labels = new Vector<AchievementItem>();
	
	private static ItemList achievementList;
	
	static public int[][] scoreTable = new int[35][5];
	static public int[][] bonusTable = new int[35][5];
	static public int[][] rewardTable = new int[35][5];
	
	 // Tick
	  int timerId = -1;
	
	/**
	 * The id returned by the scheduler is kept so that onTick reacts only to this timer.
	 */
	public AchievementScreen(Widget w) {
		super(w);
		
        // Start the timer whose tick may show the achievement popup.
        timerId = EffectScheduler.schedule(this, 300, (byte) 2); 
	}
	
	/**
	 * State 0 places both buttons at y 2000 and slides them up over 0.3. Any other state slides
	 * them back to y 2000 over 0.5 and hides them when that tween ends.
	 */
	public static void animateAchievementPopup(int state) {
		
        if(state == 0) {
        	
        	achGetButton.setPosition(250, 2000);
        	getNumButton.setPosition(397, 2000);
        	   	
        	achGetButton.setVisible(true);
        	getNumButton.setVisible(true);
        	        	
        	// play sound
            if (SoundManager.soundOn) {
            	SoundManager.playSound("s_achievement_tips.mp3");
            }
            
            MoveTween.create(getNumButton, 397, 787, 0.3f);

            MoveTween.create(achGetButton, 250, 760, 0.3f);

            
        } else { // don't show anymore
        	
            MoveTween.create(getNumButton, 397, 2000, 0.5f);
            // Only this tween carries the hide callback; both run for 0.5, so they end together.
            MoveTween.create(achGetButton, 250, 2000, 0.5f).setCallback(new AchievementHideCallback());
            
        }
		
	}
			
	public static void initLabels(Widget w) {
		// Clearing first keeps repeated calls from doubling the labels.
		labels.clear();
		
		processSprite = w.findChild("processs");
		
    	achGetButton = w.findChild("achget");
    	getNumButton = w.findChild("getnum");
    	
    	achGetButton.setVisible(false);
    	getNumButton.setVisible(false);
		
		labelTemplate = (AchievementItem)w.findChild("labelbp");
	
		labelTemplate.setStage(1);
		
		for (int i = 0; i < ACHIEVEMENT_COUNT; i++) {

			AchievementItem label = new AchievementItem(w);

			label.copyFrom(labelTemplate);
			
			label.setStage(i+1);
			
			// Copy i is offset by i template heights, so the copies stack in order before layout.
			label.scrollBy(labelTemplate.height * i);
			
			labels.addElement(label);
			
		}
		
	}
	
	public static void buildAchievementList(Widget w) {
		AchievementItem.isTouchable();
		
		Widget realBg = w.findChild("achbp");

     	
		achievementList = new ItemList(w, ACHIEVEMENT_COUNT);
		
		achievementList.x = realBg.x;
		achievementList.y = realBg.y + 10;
		achievementList.width = GameConfig.CONF_SCREEN_WIDTH;
		achievementList.height = realBg.height;
		
        for (int i = 0; i < labels.size(); i++) {
            achievementList.addChild(labels.elementAt(i));
        }
        
        w.addChild(achievementList);
        
        achievementList.layoutItems(5, new boolean[0]);    
        
        // After layout, each label's x moves to 40 left of the list, and its y keeps the value the
        // layout gave it.
        if(labels.size() > 0) {
        	// Move each label to the left edge of the list
            for(int j = 0; j < labels.size(); j++) {
	            labels.elementAt(j).setPosition(achievementList.x - LABEL_LEFT_OFFSET,
	            		labels.elementAt(j).y);
	            
            }
                    
        }
	}
			
    /** Draws this Widget and moves the progress sprite along with the list. */
    @Override
    public final void drawAt(SpriteBatch batch, float px, float py) {
    	
    	super.drawAt(batch, px, py);
    	float pny = 0;
    	if (achievementList != null) {
    		
	    	// getLastVisible is read as a list position, and below 5 the sprite is not moved.
	    	// Between the two ends the sprite sits proportionally down the list: list y 100,
	    	// height 700 and position 50 give 100 + 50 * 700 / 175 = 300.
	    	int currentPercent = achievementList.getLastVisible();
	    	
	        if (currentPercent >= 5) {
	            if (currentPercent == 5) {
	            	pny = achievementList.y + 5;
	
	            } else if (currentPercent == ACHIEVEMENT_COUNT) {  	
	            	pny = achievementList.height + 60;
	
	            } else {	
	            	float HEIGHT_EXTRA = (float)achievementList.height / ACHIEVEMENT_COUNT;
	            	float Y_OFFSET = achievementList.y;
	            	pny = Y_OFFSET + currentPercent * HEIGHT_EXTRA;
	            	
	            }
	            	            
	            if (pny > (achievementList.height + 60)) {
	            	
	            	return; // past the end of the bar
	            }
								
				processSprite.setPosition(processSprite.x, pny);
						   
	        }
	        
    	}
    	
    }
    
    @Override
    public final void onTick(short tick) {
        // Resetting timerId to -1 makes later ticks with the same id do nothing, so the popup
        // check runs once.
        if (timerId == tick) {
        	timerId = -1;        
	        
        	// show the achievement popup
            if ( AchievementItem.unlockedCount > 0) {
            	
                animateAchievementPopup(0);
                
            }
        	
        }
    	
    }
}
