/*
 * Declares an empty final class with no fields or methods.
 */
package com.prirolin.peats;

public final class PeatsApplication_ComponentTreeDeps {
}
