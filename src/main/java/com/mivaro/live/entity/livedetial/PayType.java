package com.mivaro.live.entity.livedetial;

import java.util.List;

public interface PayType {
}
