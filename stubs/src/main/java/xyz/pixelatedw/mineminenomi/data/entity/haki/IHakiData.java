// Stand-in for the base mod's IHakiData: an entity's haki experience and overuse.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public interface IHakiData {
    float getBusoshokuHakiExp();

    void setBusoshokuHakiExp(float exp);

    float getKenbunshokuHakiExp();

    void setKenbunshokuHakiExp(float exp);

    int getHakiOveruse();

    void setHakiOveruse(int overuse);

    int getMaxOveruse();
}
