package com.quickblox.chat.extensions;

public final class R {
}
