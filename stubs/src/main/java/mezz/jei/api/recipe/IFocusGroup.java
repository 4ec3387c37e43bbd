// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup: the focuses a recipe is looked up by (none kept here).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
