/*
 * Kinds of game phase sent to clients in the state sync. The HUD checks for RUNNING and ENDING.
 */
package eu.velmeza.game;

public enum GameStateType {
    LOBBY,
    LOADING,
    STARTING,
    RUNNING,
    ENDING;
}
