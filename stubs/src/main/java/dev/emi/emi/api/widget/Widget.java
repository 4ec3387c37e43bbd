// Stand-in for EMI's dev.emi.emi.api.widget.Widget: one piece of a recipe page (drawing does nothing here).
package dev.emi.emi.api.widget;

public abstract class Widget {
}
