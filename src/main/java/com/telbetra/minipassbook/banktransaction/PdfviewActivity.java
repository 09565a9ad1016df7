/*
 * Displays a PDF file as a vertical stack of images and offers to share it. onCreate reads the
 * "Pdfpath" extra, used to open the file for rendering, and the "pdfUri" extra, used only when
 * sharing. showPages then renders every page into a bitmap and appends an ImageView for it to
 * pageLayout.
 */
package com.telbetra.minipassbook.banktransaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;

import java.io.File;
import java.io.IOException;

/**
 * Shows the statement PDF written by BankDetailsActivity, one image per page, and shares it
 * through its content URI.
 */
public class PdfviewActivity extends AppCompatActivity {

    LinearLayout pageLayout;
    String pdfPath, pdfUri;

    /**
     * Renders each page at the screen width on a white background, since PDF pages are
     * transparent where nothing is drawn.
     */
    private void showPages() {
        try {
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(pdfPath),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fileDescriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Keeps the page's aspect ratio at screen width using integer division: a 595 by
                // 842 page on a 1080-pixel screen gives 1080 * 842 / 595 = 1528 pixels high.
                int height = width * page.getHeight() / page.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Each page is closed before the next is opened, since PdfRenderer allows only one
                // open page at a time.
                page.close();

                ImageView pageView = new ImageView(this);
                // Lets the ImageView size itself to the bitmap's aspect ratio instead of a fixed
                // box.
                pageView.setAdjustViewBounds(true);
                pageView.setImageBitmap(bitmap);
                pageLayout.addView(pageView);
            }
            // The renderer owns the file descriptor and closes it too.
            renderer.close();
        } catch (IOException e) {
            // A failure to open or render shows a toast; pages added before the failure stay on
            // screen.
            e.printStackTrace();
            Toast.makeText(this, R.string.pdf_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void sharePdf() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(pdfUri));
        // Grants the app picked in the chooser read access to the content URI for this share.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);

        ((ImageView) findViewById(R.id.headerBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.pdf_view);

        pdfPath = getIntent().getStringExtra("Pdfpath");
        pdfUri = getIntent().getStringExtra("pdfUri");
        pageLayout = (LinearLayout) findViewById(R.id.pdf_pages);

        ((TextView) findViewById(R.id.share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePdf();
            }
        });

        showPages();
    }
}
