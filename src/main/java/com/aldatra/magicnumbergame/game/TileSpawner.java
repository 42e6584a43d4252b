/*
 * Draws the value of a new tile at random from a list of powers of two, and the list is chosen by
 * maxTile and wideRange. Smaller values are favoured: option i gets weight exp(-i/2), so each
 * option is about 0.61 times as likely as the one before it.
 */
package com.aldatra.magicnumbergame.game;

import java.util.Random;

public class TileSpawner {
    private final Random random = new Random();

    /**
     * Rolls r in [0, total) and returns the first option whose running weight sum reaches r; with
     * weights 0.507, 0.307 and 0.186, a roll of 0.6 passes 0.507 and stops at 0.814, giving the
     * second option.
     */
    private int pickWeighted(int[] options, double[] weights, int maxTile) {
        double total = 0.0;
        for (double w : weights) total += w;
        double r = random.nextDouble() * total;

        double acc = 0.0;
        for (int i = 0; i < options.length; i++) {
            acc += weights[i];
            if (r <= acc)
                return options[i];
        }
        throw new IllegalStateException("Unable to generate a number");
    }

    /**
     * Normalizes the weights to sum to 1; for length 3 the raw values 1, 0.607 and 0.368 sum to
     * 1.974 and become about 0.507, 0.307 and 0.186.
     */
    private double[] exponentialWeights(int length) {
        double[] w = new double[length];
        double sum = 0.0;
        for (int i = 0; i < length; i++) sum += w[i] = Math.exp(-i/2.0);
        for (int i = 0; i < length; i++) w[i] /= sum;
        return w;
    }

    public int nextValue(int maxTile, boolean wideRange) {
        int[] options;
        if (wideRange) {
            // The wide range always reaches 4096 and adds 8192 from tile 2048.
            if (maxTile < 2048)
                options = new int[]{2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096};
            else
                options = new int[]{2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192};
        } else {
            // In the narrow range the largest value grows with maxTile; from 64, both 16 and 32
            // are added at once.
            if (maxTile < 64)
                options = new int[]{2, 4, 8};
            else if (maxTile < 128)
                options = new int[]{2, 4, 8, 16, 32};
            else if (maxTile < 256)
                options = new int[]{2, 4, 8, 16, 32, 64};
            else if (maxTile < 512)
                options = new int[]{2, 4, 8, 16, 32, 64, 128};
            else if (maxTile < 1024)
                options = new int[]{2, 4, 8, 16, 32, 64, 128, 256};
            else if (maxTile < 2048)
                options = new int[]{2, 4, 8, 16, 32, 64, 128, 256, 512};
            else if (maxTile < 4096)
                options = new int[]{2, 4, 8, 16, 32, 64, 128, 256, 512, 1024};
            else if (maxTile < 8192)
                options = new int[]{2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048};
            else
                options = new int[]{2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096};
        }
        // The weights depend only on the list length, so with the narrow list {2, 4, 8} the value
        // 2 comes up about half the time.
        return pickWeighted(options, exponentialWeights(options.length), maxTile);
    }
}
