/*
 * Holds a list of child menu elements that subclasses fill with add, and releases them as one:
 * discard calls discard on every child, then empties the list.
 */
package eu.velmeza.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

@Getter
public abstract class AbstractContainer implements MenuElement {

    /**
     * BASE_HEIGHT plus BASE_GAP gives the 0.4 row step that the settings panels use.
     */
    public static final float BASE_HEIGHT = 0.3f;
    public static final float BASE_GAP = 0.1f;

    @NotNull
    private final List<MenuElement> elements = new ArrayList<>();

    /**
     * Returns the same element with its own type, so a caller can keep it in a typed field, as
     * TimeSettings does.
     */
    public <T extends MenuElement> T add(@NotNull T element) {
        elements.add(element);
        return element;
    }

    @Override
    public void discard() {
        elements.forEach(MenuElement::discard);
        elements.clear();
    }

    public void discardIf(@NotNull Predicate<MenuElement> condition) {
        elements.removeIf(element -> {
            if (condition.test(element)) {
                element.discard();
                return true;
            }
            return false;
        });
    }

}
