// Stand-in for Curios' top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler: the stacks of one slot type.
package top.theillusivec4.curios.api.type.inventory;

public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks;

    public ICurioStacksHandler(int slots) {
        this.stacks = new IDynamicStackHandler(slots);
    }

    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    public int getSlots() {
        return stacks.getSlots();
    }
}
