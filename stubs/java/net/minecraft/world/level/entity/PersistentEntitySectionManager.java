// Stand-in for the game's PersistentEntitySectionManager: the entities living in a level.
package net.minecraft.world.level.entity;

import java.util.ArrayList;
import java.util.List;

public class PersistentEntitySectionManager<T> {
    private final List<T> entities = new ArrayList<>();

    public boolean addNewEntity(T entity) {
        return !entities.contains(entity) && entities.add(entity);
    }

    public void remove(T entity) {
        entities.remove(entity);
    }

    public List<T> getEntities() {
        return List.copyOf(entities);
    }
}
