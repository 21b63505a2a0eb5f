/*
 * Runs the UI validation rules of extension fields across a list of items and reports one combined
 * result through a UiValidationListener. checkValidations first clears the error, warning and info
 * lists on the shared Common instance. It then hands each item's extensions to
 * checkExtensionValidation and reads the lists afterwards. The most severe non-empty list wins,
 * and its deduplicated messages are passed on with a numeric level.
 */
package com.drabenor.app.utils;

import android.util.Log;

import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.listeners.UiValidationListener;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.models.MplExtensionModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Used to do the validation based on UI validation filed
 */

public class ExtensionValidation<T> {

    /**
     * With isProductValidations false, the elements are cast to ItemModel, so they must be
     * ItemModel instances.
     */
    private ArrayList<T> itemModelList;
    private UiValidationListener validationListener;
    private boolean isProductValidations = false;
    private Common common;


    public ExtensionValidation(ArrayList<T> itemModelList, UiValidationListener validationListener, boolean isProductValidations) {
        this.itemModelList = itemModelList;
        this.validationListener = validationListener;
        this.isProductValidations = isProductValidations;
        common = Common.getInstace();
    }

    private String checkExtensionValidation(List<MplExtensionModel> extensionList, HashMap extensionMap) {

        // Only extensions whose UiValidation text is non-empty after Common.stringValidation are
        // checked.
        List<MplExtensionModel> validList = Common.searchIn(extensionList, new Matcher<MplExtensionModel>() {
            @Override
            public boolean matches(MplExtensionModel observer) {
                return Common.stringValidation(observer.UiValidation).length() > 0;
            }
        });

        for (MplExtensionModel extension : validList) {
            try {
                // A ParseException for one extension is printed, and the loop goes on with the
                // rest.
                String Validation_msg = common.getValidationMessage(extension, extensionMap);
                Log.i("TAG", "Validation Message ====>" + Validation_msg);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getValidMessages(StringBuffer messages, List<String> messageList, String validString) {

        // Need to removeDuplicates
        Set<String> stringSet = new HashSet<>();
        // The round trip through a HashSet removes repeated messages but leaves the list in no
        // fixed order.
        stringSet.addAll(messageList);
        messageList.clear();
        messageList.addAll(stringSet);

        for (String msg : messageList) {
            msg = msg.replace(validString, "");
            // The severity marker is removed and only the text between the first and second colon
            // is kept. For example, "(E) Qty: must be positive" becomes "must be positive", and in
            // "a:b:c" only "b" survives.
            messages.append(msg.contains(":") ? msg.split(":", -1)[1].trim() : msg.trim()).append("\n");
        }
        return messages.toString();
    }

    public void checkValidations() {


        StringBuffer messages = new StringBuffer();


        // The lists live on the shared Common instance, so they are cleared first to keep results
        // from an earlier run out of this one.
        common.getErrorList().clear();
        common.getWarningList().clear();
        common.getInfoList().clear();

        if (isProductValidations) {

            for (T item : itemModelList) {
                try {
                    // If either reflective lookup throws for an item, the exception is printed and
                    // that item is skipped.
                    checkExtensionValidation(common.getProductExtensionList(item), common.getProductMap(item));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        } else {

            for (ItemModel item : (ArrayList<ItemModel>) itemModelList)
                checkExtensionValidation(item.getItemsData(), item.getExtensionMap());
        }

        // Only one level is reported, in priority order: errors give 1, warnings give 2 and info
        // gives 3. When all three lists are empty, the code is 0 and the messages are an empty
        // string.
        if (common.getErrorList().size() > 0) {

            validationListener.getValidationsResult(1, getValidMessages(messages, common.getErrorList(), "(E)"));

        } else if (common.getWarningList().size() > 0) {
            validationListener.getValidationsResult(2, getValidMessages(messages, common.getWarningList(), "(W)"));

        } else if (common.getInfoList().size() > 0) {
            validationListener.getValidationsResult(3, getValidMessages(messages, common.getInfoList(), "(I)"));

        } else {
            validationListener.getValidationsResult(0, messages.toString());
        }
    }

}
