// Stand-in for the QuickBlox push environment (QBEnvironment).
package com.quickblox.messages.model;

public enum QBEnvironment {
    DEVELOPMENT
}
