// Stand-in for the base mod's ITrainer: marks NPCs that train players.
package xyz.pixelatedw.mineminenomi.api.entities;

public interface ITrainer {
}
