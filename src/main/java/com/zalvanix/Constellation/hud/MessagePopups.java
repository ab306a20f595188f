/*
 * Overrides MainScene's vote and more popups. Each formats a configured address template with the
 * current language code and shows it in a long toast, but only when its GameState flag bit (128
 * for vote, 256 for more) is set.
 */
package com.zalvanix.Constellation.hud;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.util.Language;
import com.zalrovex.lib.util.LongToast;

public class MessagePopups extends MainScene {
    @Override
    public final void showVotePopup() {
        if (GameState.hasFlag(128)) {
            LongToast.show(String.format(GameConfig.voteUrl, Language.code));
        }
    }

    @Override
    public final void showMorePopup() {
        if (GameState.hasFlag(256)) {
            LongToast.show(String.format(GameConfig.moreUrl, Language.code));
        }
    }
}
