package com.galreno.plus;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by a tap on a match row, with that row's extras on its intent.
 */
public class Match2DetailsActivity extends AppCompatActivity {
}
