package com.meldetro.bleach;

import org.junit.Test;

public class BleachActivityTest extends GameTest {

    @Test
    public void startInitsTheSdkAgainstTheServerAndTellsUnity() {
        startGame();
    }
}
