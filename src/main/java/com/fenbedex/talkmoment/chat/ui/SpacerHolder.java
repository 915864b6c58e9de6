package com.fenbedex.talkmoment.chat.ui;

class SpacerHolder {
}
