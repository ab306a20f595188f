/*
 * Turns the upgrade counts in UpdateScreen.levelCounts into gameplay limits on GameBoard.
 * resetWormEnergy sets the worm energy from levelCounts[1]. canSpawnRot decides from
 * levelCounts[3], the board level and the rots already spawned whether another rot may appear.
 */
package com.zalvanix.Constellation.data;

public final class GameRules {
	
    /**
     * The steps are uneven above 6: 8 gives 5, but 10 gives 7 and 14 gives 10. A negative count
     * matches no branch, so wormEnergy keeps its old value.
     */
    public static void resetWormEnergy() {
        // Maps levelCounts[1] to wormEnergy in steps of two; e.g. 7 gives 5, and anything above 18
        // gives 15.
        if (UpdateScreen.levelCounts[1] == 0) {
            GameBoard.wormEnergy = 0;
        } else if (UpdateScreen.levelCounts[1] > 0 && UpdateScreen.levelCounts[1] <= 2) {
            GameBoard.wormEnergy = 1;
        } else if (UpdateScreen.levelCounts[1] > 2 && UpdateScreen.levelCounts[1] <= 4) {
            GameBoard.wormEnergy = 2;
        } else if (UpdateScreen.levelCounts[1] > 4 && UpdateScreen.levelCounts[1] <= 6) {
            GameBoard.wormEnergy = 3;
        } else if (UpdateScreen.levelCounts[1] > 6 && UpdateScreen.levelCounts[1] <= 8) {
            GameBoard.wormEnergy = 5;
        } else if (UpdateScreen.levelCounts[1] > 8 && UpdateScreen.levelCounts[1] <= 10) {
        	GameBoard.wormEnergy = 7;
        } else if (UpdateScreen.levelCounts[1] > 10 && UpdateScreen.levelCounts[1] <= 12) {
            GameBoard.wormEnergy = 9;
        } else if (UpdateScreen.levelCounts[1] > 12 && UpdateScreen.levelCounts[1] <= 14) {
            GameBoard.wormEnergy = 10;
        } else if (UpdateScreen.levelCounts[1] > 14 && UpdateScreen.levelCounts[1] <= 16) {
        	GameBoard.wormEnergy = 11;
        } else if (UpdateScreen.levelCounts[1] > 16 && UpdateScreen.levelCounts[1] <= 18) {
        	GameBoard.wormEnergy = 12;
        } else if (UpdateScreen.levelCounts[1] > 18) {
        	GameBoard.wormEnergy = 15;
        }
    }
	
	/** Checks the level and the rots spawned so far against the limits set by levelCounts[3]. */
	public static boolean canSpawnRot() {
		
		// Only the explicit return false branches deny a spawn, and every other path, including a
		// count of 0 or less, reaches the final return true. For example, count 1 at level 1 gives
		// false, and count 20 at level 6 gives true.
		if (UpdateScreen.levelCounts[3] > 0 && UpdateScreen.levelCounts[3] <= 2) {

			if (GameBoard.level == 1) {
				return false;
			}

		} else if (UpdateScreen.levelCounts[3] > 2 && UpdateScreen.levelCounts[3] <= 4) {

			if (GameBoard.level == 2 && GameBoard.rotSpawned <= 3) { 
				return true;
			}

		} else if (UpdateScreen.levelCounts[3] > 4 && UpdateScreen.levelCounts[3] <= 6) {

			if (GameBoard.level <= 5 && GameBoard.rotSpawned <= 20) {
				return true;
			}


		} else if (UpdateScreen.levelCounts[3] > 6 && UpdateScreen.levelCounts[3] <= 8) {

			if (GameBoard.level <= 2) {
				return false;
			} else if (GameBoard.level > 2 && GameBoard.level <= 5 && GameBoard.rotSpawned <= 20) {
				return true;
			}
		} else if (UpdateScreen.levelCounts[3] > 8 && UpdateScreen.levelCounts[3] <= 10) {

			if (GameBoard.level > 2 && GameBoard.level <= 5 && GameBoard.rotSpawned <= 16) {
				return true;
			}


		} else if (UpdateScreen.levelCounts[3] > 10 && UpdateScreen.levelCounts[3] <= 12) {

			if (GameBoard.level <= 3) {
				return false;
			} else if (GameBoard.level > 3 && GameBoard.level <= 5 && GameBoard.rotSpawned <= 16) {
				return true;
			}
			
		} else if (UpdateScreen.levelCounts[3] > 12 && UpdateScreen.levelCounts[3] <= 14) {

			if (GameBoard.level > 3 && GameBoard.level <= 5 && GameBoard.rotSpawned <= 12) {
				return true;
			}
			
		} else if (UpdateScreen.levelCounts[3] > 14 && UpdateScreen.levelCounts[3] <= 16) {

			if (GameBoard.level <= 4) {
				return false;
			} else if (GameBoard.level == 5 && GameBoard.rotSpawned <= 12) {
				return true;
			}
			
		} else if (UpdateScreen.levelCounts[3] > 16 && UpdateScreen.levelCounts[3] <= 18) {

			if (GameBoard.level == 5 && GameBoard.rotSpawned <= 10) {
				return true;
			}
			
		} else if (UpdateScreen.levelCounts[3] > 18) {

			// Above 18, rots wait until after level 5.
			if (GameBoard.level <= 5) {
				return false;
			} else {
				return true;
			}
			
		}

		return true;
	}	
}
