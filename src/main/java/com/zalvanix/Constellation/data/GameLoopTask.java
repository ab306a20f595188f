/*
 * A TimerTask that runs one game-logic tick against GameBoard's static state. When every busy flag
 * shows the board idle, it refills the board if a fall is pending, then scans a completely filled
 * board for matches and restores rotated and back tiles. Unless a full-board check finds an empty
 * cell, the tick then refreshes the HUD, handles level-up, shows round popups, snaps tiles onto
 * their grid coordinates and keeps the arrow grid in step with worm mode. Exceptions in the idle
 * block are swallowed, which ends that block for this tick.
 */
package com.zalvanix.Constellation.data;

import java.util.TimerTask;

final class GameLoopTask extends TimerTask {
    final GameBoard game;

    GameLoopTask(GameBoard gameBoard) {
        super();
        this.game = gameBoard;
    }

    @Override
    public final void run() {
        int i;
        // All six conditions must hold. Any running drag, combine, tile move, fall or scan skips
        // the refill and the scan, but not the HUD and snap steps below.
        if (GameBoard.dragFinished && GameBoard.combineDone && GameBoard.tileIdle && GameBoard.fallDone && GameBoard.canSwipe && !GameBoard.scanning) {
            try {
                if (GameBoard.needsFall) {
                    GameBoard.clearArrows();
                    GameBoard.fillBoard();
                    if (!GameBoard.wormMode) {
                        GameBoard.updateArrows();
                    }
                    // This sleeps on the timer thread, so this tick and any later task of the same
                    // Timer are held up by 50 ms.
                    Thread.sleep(50);
                }
                // The flags are checked again after the refill. If either is now false, the scan
                // waits for a later tick.
                if (GameBoard.combineDone && GameBoard.fallDone) {
                    Thread.sleep(70);
                    GameBoard.resetChain();
                    // an empty cell anywhere on the board ends this tick
                    i = 0;
                    while (i < 6) {
                        int col = 0;
                        while (col < 6) {
                            if (GameBoard.board[i][col] == null) {
                                // The return leaves run entirely, so the HUD update, level-up,
                                // popups and snapping after the try also wait for a tick with a
                                // full board.
                                return;
                            }
                            col++;
                        }
                        i++;
                    }
                    // Reached only when all 36 cells of the 6x6 board hold a tile. The chain is
                    // reset both before and after the scan.
                    GameBoard.scanBoard(this.game);
                    GameBoard.settleCornerRots();
                    GameBoard.restoreRotTiles();
                    if (!GameBoard.wormMode) {
                        GameBoard.updateBackTiles();
                    }
                    GameBoard.resetChain();
                }
            }
            catch (Exception exception) {
            }
        }
        // Runs on every tick that passes the empty-cell check, whether or not the board was idle.
        GameBoard.updateHud();
        GameBoard.handleLevelUp();
        this.game.showRoundPopups();
        // snap every tile back onto its grid position
        i = 0;
        while (i < 6) {
            int col = 0;
            while (col < 6) {
                // The x coordinate uses the column times cellHeight, and y uses the row times
                // cellWidth. For example, with boardX 10, column 2 and cellHeight 50, x becomes
                // 110. Only tiles that are off that spot are written.
                if (GameBoard.board[i][col] != null && (GameBoard.board[i][col].x != GameBoard.boardX + col * GameBoard.cellHeight || GameBoard.board[i][col].y != GameBoard.boardY + i * GameBoard.cellWidth)) {
                    GameBoard.board[i][col].x = GameBoard.boardX + col * GameBoard.cellHeight;
                    GameBoard.board[i][col].y = GameBoard.boardY + i * GameBoard.cellWidth;
                }
                col++;
            }
            i++;
        }
        // Only the corner cells [0][0] and [5][5] are tested. In worm mode, arrows are wiped once
        // both are set; otherwise they are rebuilt once both are empty and the board is ready.
        if (GameBoard.wormMode) {
            if (GameBoard.arrows[0][0] != null && GameBoard.arrows[5][5] != null) {
                i = 0;
                while (i < 6) {
                    int col = 0;
                    while (col < 6) {
                        GameBoard.arrows[i][col] = null;
                        col++;
                    }
                    i++;
                }
            }
        } else if (GameBoard.isBoardReady() && GameBoard.arrows[0][0] == null && GameBoard.arrows[5][5] == null) {
            GameBoard.updateArrows();
        }
    }
}
