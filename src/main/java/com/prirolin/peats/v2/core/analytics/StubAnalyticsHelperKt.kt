package com.prirolin.peats.v2.core.analytics
