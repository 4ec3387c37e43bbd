// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: random numbers, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create(): a randomly seeded source */
    static RandomSource m_216327_() {
        return new Backed(new Random());
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Backed(new Random(seed));
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextLong */
    long m_188505_();

    /** A source over a java.util.Random. */
    final class Backed implements RandomSource {
        private final Random random;

        Backed(Random random) {
            this.random = random;
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }
    }
}
