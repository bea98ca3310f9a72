package org.galvalor.stark.core.reward;

import org.galvalor.stark.core.AdParameter;

public class RewardAdRequest extends AdParameter {
}
