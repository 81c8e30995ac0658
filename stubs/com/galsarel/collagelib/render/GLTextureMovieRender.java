package com.galsarel.collagelib.render;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * The renderer of a GLTextureView.
 */
public class GLTextureMovieRender extends GLSurfaceMovieRenderer {
    public GLTextureMovieRender(GLTextureView textureView) {
    }
}
