/*
 * Stand-in for ML Kit's barcode scanner, which no registry here serves: decodes every barcode in
 * the image with ZXing and completes the task with the list of their texts.
 */
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;

import tasks.PendingTask;
import tasks.TaskImpl;

public class BarcodeScanner {
    public PendingTask process(InputImage image) {
        TaskImpl task = new TaskImpl();
        List<String> texts = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(image.source)))) {
                texts.add(result.getText());
            }
            task.setResult(texts);
        } catch (NotFoundException e) {
            task.setResult(texts);
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }
}
