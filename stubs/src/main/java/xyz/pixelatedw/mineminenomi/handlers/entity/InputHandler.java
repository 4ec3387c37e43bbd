// Stand-in for the base mod's InputHandler: turns key presses into ability use; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.entity;

public class InputHandler {
}
