/*
 * Builds the upgrade screen's list of six labels in two variants: UpgradeItem labels from the
 * update template and UpgradeScreen labels from update0. Each variant has an init method that
 * copies the template into a static label vector. It also has a build method that removes any
 * earlier list from the form, adds a new ItemList over the label_bg background and slides the
 * labels in from the left. tapEnabled stays false from init until the last label's tween ends, and
 * the static levelCounts array feeds GameRules.
 */
package com.zalvanix.Constellation.data;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.tween.MoveTween;
import com.zalrovex.lib.ui.ItemList;
import com.zalrovex.lib.ui.RootWidget;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.screen.UpgradeItem;
import com.zalvanix.Constellation.screen.UpgradeScreen;

import java.util.Vector;

public final class UpdateScreen extends RootWidget {
	
	// Constant
    static final String RES_UPDATE_TEMPLATE_TAG       	= "update";
    static final String RES_UPDATE_TEMPLATE_TAG0       	= "update0";
    static final String RES_UPDATE_BG_TAG       		= "label_bg";
    static final int LABEL_LEFT_OFFSET                  = 40;
    /**
     * Number of labels each init method makes, and the capacity given to each ItemList.
     */
    static final int UPDATE_LABEL_COUNT                 = 6;
    
	public static UpgradeItem updateLabelTemplate;
	public static UpgradeScreen updateLabelTemplateAlt;
	
	public static Vector<UpgradeItem> updateLabels = new Vector<UpgradeItem>();
	public static Vector<UpgradeScreen> updateLabelsAlt = new Vector<UpgradeScreen>();
	
	public static ItemList updateList;
	public static ItemList updateListAlt;
	public static ItemList achievementList3;
	
    /**
     * levelCounts[1] sets wormEnergy and levelCounts[3] sets the rot spawn limits in GameRules.
     */
    static public int[] levelCounts = new int[6];
    static public int[][] levelTable = new int[6][20];
    static public int[] levelTableA = new int[6];
    static public int[] levelTableB = new int[6];
    static public int[][] levelTableC = new int[6][20];

    /**
     * Cleared by both init methods and set true by the tween callbacks on the last label.
     */
    static public boolean tapEnabled = false;
    
    static public int pendingCount = 0;
    
    // Vertical offset of the lists below the background
    static int listOffset = 10;

	public UpdateScreen(Widget parent) {
		super(parent);		

	}
	
	public static void initUpdateLabels(Widget w) {
		tapEnabled = false;
		
		// Clearing first keeps repeated calls from doubling the labels. This method must run
		// before buildUpdateList, which reads the last element and so needs at least one label.
		updateLabels.clear();
		
		updateLabelTemplate = (UpgradeItem)w.findChild(UpdateScreen.RES_UPDATE_TEMPLATE_TAG);
	
		updateLabelTemplate.setStage(1);
							
		for (int i = 0; i < UPDATE_LABEL_COUNT; i++) {

			UpgradeItem label = new UpgradeItem(w);

			label.copyFrom(updateLabelTemplate);
			
			label.setStage(i+1);

			// Copy i is offset by i template heights before layout.
			label.scrollBy(updateLabelTemplate.height * i);
			
			updateLabels.addElement(label);
			
		}
	}
	
	public static void buildUpdateList(Widget w) {
		 UpgradeItem.isTouchable();
		 
		 // Takes the lists of an earlier build out of the form before they are replaced below.
		 w.removeChild(updateList);
		 w.removeChild(updateListAlt);
		 w.removeChild(achievementList3);
		 
		 Widget realBg = w.findChild(RES_UPDATE_BG_TAG);
     	
		 updateList = new ItemList(w, UPDATE_LABEL_COUNT);
		 
		 updateList.x = realBg.x;
		 updateList.y = realBg.y + listOffset;
		 updateList.width = GameConfig.CONF_SCREEN_WIDTH;
		 updateList.height = realBg.height - 23;
		 
	        for (int i = 0; i < updateLabels.size(); i++) {
	            updateList.addChild(updateLabels.elementAt(i));
	        }
	        
	        w.addChild(updateList);
	        
	        updateList.layoutItems(10, new boolean[0]);    
	        
	        // Every label but the last starts at x -800 and slides over 0.9 to 40 left of the
	        // list. Its target y is read after setPosition has already moved it, so a label laid
	        // out at y 200 is placed at 170 and targets 140.
	        if(updateLabels.size() > 0) {
	        	// Set up starting positions for staggered animation
	            for(int j = 0; j < updateLabels.size()-1; j++) {
		            updateLabels.elementAt(j).setPosition(-800,
		            	updateLabels.elementAt(j).y-30);
		            
		            MoveTween.create(updateLabels.elementAt(j), 
			            		updateList.x - LABEL_LEFT_OFFSET,
			            		updateLabels.elementAt(j).y-30, 
			            		0.9F);
	            }
	        }
	            
	        // The last label enables taps once its tween is done
	        updateLabels.elementAt(updateLabels.size()-1).setPosition(-800,
		        	updateLabels.elementAt(updateLabels.size()-1).y-30);
	            
	        // The last label stops 15 further left, at list x minus 55, and only its tween's
	        // callback sets tapEnabled.
	        MoveTween.create(updateLabels.elementAt(updateLabels.size()-1), 
		        		updateList.x - (LABEL_LEFT_OFFSET + 15),
		        		updateLabels.elementAt(updateLabels.size()-1).y-30, 
		        		0.9F).setCallback(new EnableUpdateTapCallback());
	        
	}
	
	/**
	 * The same steps as initUpdateLabels, but with UpgradeScreen labels from the update0 template
	 * and applyState where the other variant uses setStage.
	 */
	public static void initUpdateLabelsAlt(Widget w) {
		tapEnabled = false;
		
		updateLabelsAlt.clear();
		
		updateLabelTemplateAlt = (UpgradeScreen)w.findChild(RES_UPDATE_TEMPLATE_TAG0);
	
		updateLabelTemplateAlt.applyState(1);
							
		for (int i = 0; i < UPDATE_LABEL_COUNT; i++) {

			UpgradeScreen label = new UpgradeScreen(w);

			label.copyFrom(updateLabelTemplateAlt);
			
			label.applyState(i+1);

			label.scrollBy(updateLabelTemplateAlt.height * i);
			
			updateLabelsAlt.addElement(label);
			
		}
	}
	
	public static void buildUpdateListAlt(Widget w) {
		 UpgradeScreen.isTouchable();
		 
		 // Both build methods remove all three lists, so only the list built last stays in the
		 // form.
		 w.removeChild(updateList);
		 w.removeChild(updateListAlt);
		 w.removeChild(achievementList3);
		 
		 Widget realBg = w.findChild(RES_UPDATE_BG_TAG);
		 
		 updateListAlt = new ItemList(w, UPDATE_LABEL_COUNT);
		 
		 updateListAlt.x = realBg.x;
		 updateListAlt.y = realBg.y + listOffset;
		 updateListAlt.width = GameConfig.CONF_SCREEN_WIDTH;
		 updateListAlt.height = realBg.height - 23;
		 
	        for (int i = 0; i < updateLabelsAlt.size(); i++) {
	            updateListAlt.addChild(updateLabelsAlt.elementAt(i));
	        }
	        
	        w.addChild(updateListAlt);
	        
	        updateListAlt.layoutItems(10, new boolean[0]);    
	        
	        // The same slide-in as buildUpdateList, with EnableUpdateTapCallbackAlt on the last
	        // label.
	        if(updateLabelsAlt.size() > 0) {
	        	// Set up starting positions for staggered animation
	            for(int j = 0; j < updateLabelsAlt.size()-1; j++) {	            	
		            updateLabelsAlt.elementAt(j).setPosition(-800,
		            	updateLabelsAlt.elementAt(j).y-30);
		            
		            MoveTween.create(updateLabelsAlt.elementAt(j), 
			            		updateListAlt.x - LABEL_LEFT_OFFSET,
			            		updateLabelsAlt.elementAt(j).y-30, 
			            		0.9F);
	            }
	        }

	        // The last label enables taps once its tween is done
	        updateLabelsAlt.elementAt(updateLabelsAlt.size()-1).setPosition(-800,
		        	updateLabelsAlt.elementAt(updateLabelsAlt.size()-1).y-30);
	            
	        MoveTween.create(updateLabelsAlt.elementAt(updateLabelsAlt.size()-1), 
		        		updateListAlt.x - (LABEL_LEFT_OFFSET + 15),
		        		updateLabelsAlt.elementAt(updateLabelsAlt.size()-1).y-30, 
		        		0.9F).setCallback(new EnableUpdateTapCallbackAlt());
	        
	}
	
    @Override
    protected final void onLoaded() {
        super.onLoaded();       

    }
    
}
