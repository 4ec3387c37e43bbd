// Stand-in for the base mod's TrainingPointType: the kinds of training points an entity collects.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum TrainingPointType {
    ACCURACY
}
