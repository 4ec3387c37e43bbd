// Stand-in for the base mod's DrumsOfLiberationTickableSound: the drum beat of the Drums of Liberation; no sound is played here.
package xyz.pixelatedw.mineminenomi.audio;

public class DrumsOfLiberationTickableSound {
}
