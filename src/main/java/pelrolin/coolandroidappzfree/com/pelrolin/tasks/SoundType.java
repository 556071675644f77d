/*
 * The seven sounds SoundPlayer can load, each mapped to one mp3 asset.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.tasks;

public enum SoundType {
    correcto,
    error,
    proceso,
    notificacion,
    victoria,
    gong,
    pista_crash
}
