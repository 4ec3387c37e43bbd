// Stand-in for the base mod's RemoveDFCommand: the command that removes a devil fruit; only its type exists here.
package xyz.pixelatedw.mineminenomi.commands;

public class RemoveDFCommand {
}
