/*
 * Screen base that shows a long toast with the vote URL for the language code when game-state flag
 * 128 is set, and requests the activity's ad when stopped.
 */
package com.zalrovex.lib.widget;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.TorvetecActivity;
import com.zalrovex.lib.util.Language;
import com.zalrovex.lib.util.LongToast;

public abstract class BaseScreen extends BaseCommandHandler {
  @Override
  public void onStart() {
    if (GameState.hasFlag(128)) {
      LongToast.show(String.format(GameConfig.voteUrl, Language.code));
    }
  }

  @Override
  public void onStop() {
    TorvetecActivity.instance.showMoreGameAd();
  }

  /**
   * Empty hooks that subclasses may override.
   */
  public void showVotePopup() {
  }

  public void showMorePopup() {
  }
}
