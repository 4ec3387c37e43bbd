// Stand-in for the base mod's CFinishCCPacket: a client-to-server packet; only its type exists here.
package xyz.pixelatedw.mineminenomi.packets.client;

public class CFinishCCPacket {
    private int factionId;
    private int raceId;
    private int styleId;
    private int subRaceId;

    public CFinishCCPacket() {
    }

    public CFinishCCPacket(int factionId, int raceId, int styleId, int subRaceId) {
        this.factionId = factionId;
        this.raceId = raceId;
        this.styleId = styleId;
        this.subRaceId = subRaceId;
    }
}
