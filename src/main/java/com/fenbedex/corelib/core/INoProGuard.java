package com.fenbedex.corelib.core;

/**
 * Marks classes whose names and members must survive obfuscation.
 */
public interface INoProGuard {
}
