/*
 * Shared static fields, zero by default, written on a hardware-accelerated draw.
 */
package in.DorreRio.GeneralKnowledge;

/**
 * The largest bitmap a hardware canvas takes, as MaxTextureSizeLinearLayout records it.
 */
public class MaxTextureSize {
    public static int width;
    public static int height;
}
