/*
 * Game callbacks passed to the game library at start. On game load it preloads the music track and
 * the sound effects through SoundManager; the other three callbacks do nothing.
 */
package com.zalvanix.Constellation;

import com.zalrovex.lib.GameCallbacks;
import com.zalrovex.lib.util.SoundManager;

public final class SoundPreloader implements GameCallbacks {

	@Override
	public final void onGameLoad() {
		
		// These names must match the ones passed to playSound, such as s_achievement_tips.mp3 in
		// AchievementScreen.
		SoundManager.loadSounds("m_main.mp3", 
				"s_achievement_tips.mp3", "s_btn.mp3", "s_combo_3_5.mp3", 
				"s_combo_6_8.mp3", "s_combo_9.mp3", 
				"s_upgrade.mp3", "s_count_score.mp3", 
				"s_count_score_finish.mp3", "s_get_achievement.mp3", 
				"s_item_1.mp3", "s_item_2.mp3", 
				"s_item_4.mp3", "s_item_5.mp3", 
				"s_item_6.mp3", "s_item_7.mp3", 
				"s_level_up.mp3", "s_outlier_paopao.mp3", 
				"s_swip.mp3", "s_combine_crystal.mp3", 
				"s_combine_egg.mp3", "s_combine_outlier.mp3", 
				"s_combine_tree.mp3");
	
	}

	@Override
	public final void onAdShown() {
	}

	@Override
	public final void onGameExit() {
	}

	@Override
	public final void onGameReady() {
	}

}
