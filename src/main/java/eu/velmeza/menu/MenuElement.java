/*
 * Contract for any menu part that can be released with discard.
 */
package eu.velmeza.menu;

public interface MenuElement {

    void discard();

}
