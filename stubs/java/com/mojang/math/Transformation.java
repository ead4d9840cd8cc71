// Stand-in for the game's Transformation: the transform matrix of a display entity.
package com.mojang.math;

import org.joml.Matrix4f;

public record Transformation(Matrix4f matrix) {
}
