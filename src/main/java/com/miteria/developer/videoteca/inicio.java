package com.miteria.developer.videoteca;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Start screen: its button opens the main menu.
 */
public class inicio extends AppCompatActivity implements View.OnClickListener{

    Button entrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);

        entrar = (Button) this.findViewById(R.id.entrar);
        entrar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == entrar){
            Intent menuPrincipal = new Intent(getApplicationContext(),menu.class);
            startActivity(menuPrincipal);
            finish();
        }
    }
}
