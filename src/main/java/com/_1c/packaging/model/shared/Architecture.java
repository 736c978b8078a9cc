package com._1c.packaging.model.shared;

/**
 * Architecture of an installer, a product or a component.
 */
public enum Architecture {
    /**
     * These constant names are the text that Architecture.valueOf accepts.
     */
    X86,
    X86_64
}
