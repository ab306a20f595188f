package com.zalvanix.Constellation.data;

public final class GameRules {
	
    public static void updateLevelTier() {
        // Maps levelCounts[1] to wormCharge in steps of two; e.g. 7 gives 5, and anything above 18
        // gives 15.
        if (UpdateScreen.levelCounts[1] == 0) {
            GameModel.wormCharge = 0;
        } else if (UpdateScreen.levelCounts[1] > 0 && UpdateScreen.levelCounts[1] <= 2) {
            GameModel.wormCharge = 1;
        } else if (UpdateScreen.levelCounts[1] > 2 && UpdateScreen.levelCounts[1] <= 4) {
            GameModel.wormCharge = 2;
        } else if (UpdateScreen.levelCounts[1] > 4 && UpdateScreen.levelCounts[1] <= 6) {
            GameModel.wormCharge = 3;
        } else if (UpdateScreen.levelCounts[1] > 6 && UpdateScreen.levelCounts[1] <= 8) {
            GameModel.wormCharge = 5;
        } else if (UpdateScreen.levelCounts[1] > 8 && UpdateScreen.levelCounts[1] <= 10) {
        	GameModel.wormCharge = 7;
        } else if (UpdateScreen.levelCounts[1] > 10 && UpdateScreen.levelCounts[1] <= 12) {
            GameModel.wormCharge = 9;
        } else if (UpdateScreen.levelCounts[1] > 12 && UpdateScreen.levelCounts[1] <= 14) {
            GameModel.wormCharge = 10;
        } else if (UpdateScreen.levelCounts[1] > 14 && UpdateScreen.levelCounts[1] <= 16) {
        	GameModel.wormCharge = 11;
        } else if (UpdateScreen.levelCounts[1] > 16 && UpdateScreen.levelCounts[1] <= 18) {
        	GameModel.wormCharge = 12;
        } else if (UpdateScreen.levelCounts[1] > 18) {
        	GameModel.wormCharge = 15;
        }
    }
	
	/** Checks the level and rotation count against the limits set by levelCounts[3]. */
	public static boolean canAdvanceStage() {
		
		// Each levelCounts[3] band only blocks or allows certain levels; cases not matched fall to
		// true at the end, so 0 or negative always allows.
		if (UpdateScreen.levelCounts[3] > 0 && UpdateScreen.levelCounts[3] <= 2) {

			if (GameModel.level == 1) {
				return false;
			}

		} else if (UpdateScreen.levelCounts[3] > 2 && UpdateScreen.levelCounts[3] <= 4) {

			// In this band any case not matched here also falls through to true, so the check
			// never blocks.
			if (GameModel.level == 2 && GameModel.rotatingCount <= 3) { 
				return true;
			}

		} else if (UpdateScreen.levelCounts[3] > 4 && UpdateScreen.levelCounts[3] <= 6) {

			if (GameModel.level <= 5 && GameModel.rotatingCount <= 20) {
				return true;
			}


		} else if (UpdateScreen.levelCounts[3] > 6 && UpdateScreen.levelCounts[3] <= 8) {

			if (GameModel.level <= 2) {
				return false;
			} else if (GameModel.level > 2 && GameModel.level <= 5 && GameModel.rotatingCount <= 20) {
				return true;
			}
		} else if (UpdateScreen.levelCounts[3] > 8 && UpdateScreen.levelCounts[3] <= 10) {

			if (GameModel.level > 2 && GameModel.level <= 5 && GameModel.rotatingCount <= 16) {
				return true;
			}


		} else if (UpdateScreen.levelCounts[3] > 10 && UpdateScreen.levelCounts[3] <= 12) {

			if (GameModel.level <= 3) {
				return false;
			} else if (GameModel.level > 3 && GameModel.level <= 5 && GameModel.rotatingCount <= 16) {
				return true;
			}
			
		} else if (UpdateScreen.levelCounts[3] > 12 && UpdateScreen.levelCounts[3] <= 14) {

			if (GameModel.level > 3 && GameModel.level <= 5 && GameModel.rotatingCount <= 12) {
				return true;
			}
			
		} else if (UpdateScreen.levelCounts[3] > 14 && UpdateScreen.levelCounts[3] <= 16) {

			if (GameModel.level <= 4) {
				return false;
			} else if (GameModel.level == 5 && GameModel.rotatingCount <= 12) {
				return true;
			}
			
		} else if (UpdateScreen.levelCounts[3] > 16 && UpdateScreen.levelCounts[3] <= 18) {

			if (GameModel.level == 5 && GameModel.rotatingCount <= 10) {
				return true;
			}
			
		} else if (UpdateScreen.levelCounts[3] > 18) {

			// Above 18 only levels over 5 pass.
			if (GameModel.level <= 5) {
				return false;
			} else {
				return true;
			}
			
		}

		return true;
	}	
}
