// Stand-in for the base mod's AbilitiesListScrollPanel: the scrolling list inside the abilities screen; only its type exists here.
package xyz.pixelatedw.mineminenomi.ui.panel;

public class AbilitiesListScrollPanel {
}
