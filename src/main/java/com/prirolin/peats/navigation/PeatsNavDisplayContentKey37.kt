package com.prirolin.peats.navigation
