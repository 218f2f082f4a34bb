// Stand-in for Baidu's game SDK (sign-in, billing, ads): told when the player leaves the game.
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
