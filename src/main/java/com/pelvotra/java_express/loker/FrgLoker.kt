package com.pelvotra.java_express.loker

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
