// Stand-in for the base mod's IHakiData: an entity's haki experience and overuse.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public interface IHakiData {
    float getBusoshokuHakiExp();

    void setBusoshokuHakiExp(float exp);

    /** Gains Busoshoku Haki experience: a player gains what {@link xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent.Pre} leaves of it. */
    void alterBusoshokuHakiExp(float exp, xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource source);

    float getKenbunshokuHakiExp();

    void setKenbunshokuHakiExp(float exp);

    int getHakiOveruse();

    void setHakiOveruse(int overuse);

    int getMaxOveruse();
}
