package org.galvalor.stark.core;

public interface CommonAdInfo extends AdInfo {
}
