// Stand-in for the base mod's CommonExplosionParticleEffect: the particles of an ability explosion; draws nothing here.
package xyz.pixelatedw.mineminenomi.particles.effects;

public class CommonExplosionParticleEffect extends ParticleEffect<CommonExplosionParticleEffect.Details> {
    public static final Details EXPLOSION5 = new Details(5.0F);

    public static class Details extends ParticleEffect.Details {
        private final float size;

        public Details(float size) {
            this.size = size;
        }

        public float getSize() {
            return this.size;
        }
    }
}
