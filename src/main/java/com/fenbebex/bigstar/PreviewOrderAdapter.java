/*
 * Fills the preview list with one row per cart product, then one totals row and one button row.
 * Product rows show name, price, image and option text. The totals row reads the three Total
 * entries by index plus the delivery fee, pickup/delivery value and payment method from the Cart.
 * The button row gets the caller's click listener, which runs PreviewOrder's order flow.
 */
package com.fenbebex.bigstar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class PreviewOrderAdapter extends BaseAdapter
{
    /**
     * The list object passed by the caller; its size decides where product rows end and the two
     * extra rows begin.
     */
    ArrayList<Product> customListDataModelArrayList = new ArrayList<Product>();
    LayoutInflater layoutInflater = null;
    Activity activity;
    ViewHolder viewHolder = null;
    ViewHolder2 viewHolder2 = null;
    /**
     * Subtotal, tax and total, expected at indices 0, 1 and 2.
     */
    ArrayList <Total> data;
    View.OnClickListener listener;
    Cart theCart;
    /**
     * Read from MyApplication once at construction; it picks the currency label and the
     * pickup-time display.
     */
    Boolean isGrocery;

    public PreviewOrderAdapter(Activity activity,ArrayList customListDataModelArrayList,ArrayList<Total> data,View.OnClickListener listener,Cart theCart)
    {
        this.theCart = theCart;
        this.activity = activity;
        this.customListDataModelArrayList = customListDataModelArrayList;
        this.data = data;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        isGrocery = ((MyApplication) activity.getApplication()).isGrocery;
    }

    /**
     * Holds views for every row kind; each row fills only the fields its own layout has.
     */
    private static class ViewHolder
    {
        TextView itemName;
        TextView userOptions;
        TextView itemPrice;
        ImageView image_view;
        ImageButton delete;
        Button continueButton;
        TextView subtotal;
        TextView tax;
        TextView total;

        TextView deliveryFee;
        TextView pickupDelivery;
        TextView paymentMethod;

        TextView subtotalLabel;
        TextView taxLabel;
        TextView deliveryFeeLabel;
        TextView deliveryPickupLabel;
        TextView paymentMethodLabel;
    }


    private static class ViewHolder2
    {
        SeekBar seekBar;
        TextView itemName;
        TextView itemPrice;
        ImageView image_view;
    }

    @Override
    public int getCount()
    {
        // Two extra rows: 3 products give 5 rows, with positions 0 to 2 for products, 3 for totals
        // and 4 for the button.
        return customListDataModelArrayList.size() + 2;
    }

    @Override
    public Object getItem(int pos)
    {
        // Looks the position up in the product list, so it only serves positions below the product
        // count.
        return customListDataModelArrayList.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {

            // Product rows; each call inflates a fresh layout, and the incoming view is not
            // reused.
            if(position<customListDataModelArrayList.size())
            {

                viewHolder = new ViewHolder();
                    view = layoutInflater.inflate(R.layout.checkout_list_item, null);
                    viewHolder.itemName = view.findViewById(R.id.checkout_item_name);
                    viewHolder.userOptions = view.findViewById(R.id.checkout_user_options);
                    viewHolder.itemPrice = view.findViewById(R.id.checkout_item_price);
                    viewHolder.image_view = view.findViewById(R.id.itemImage);
                    viewHolder.delete = view.findViewById(R.id.deleteItem);
                    // INVISIBLE hides the delete button but keeps the space it takes up, unlike
                    // GONE.
                    viewHolder.delete.setVisibility(View.INVISIBLE);
                    view.setTag(viewHolder);
                    viewHolder.itemName.setText(customListDataModelArrayList.get(position).name);
                    // The price is stored as text; "4.5" shows as "4.50". String.format uses the
                    // default locale, so the decimal separator follows the device.
                    double itemPrice = Double.parseDouble(customListDataModelArrayList.get(position).price);
                    viewHolder.itemPrice.setText(String.format("%.2f",itemPrice));
                    viewHolder.image_view.setImageBitmap(customListDataModelArrayList.get(position).img);

                    // The options line is shown only when the product has options; otherwise it is
                    // emptied and removed from the layout.
                    if(!customListDataModelArrayList.get(position).isNoOptions())
                    {
                        viewHolder.userOptions.setText(customListDataModelArrayList.get(position).getOptionChoiceText());
                    }
                    else
                    {
                        viewHolder.userOptions.setText("");
                        viewHolder.userOptions.setVisibility(View.GONE);
                    }



            }


                //We set the Subtotal,Tax and Total texts
                else if(position == customListDataModelArrayList.size())
            {
                // "$" by default and "HTG" for grocery; only the total line carries it, while
                // subtotal and tax show the cart strings as they are.
                String currency = "$";
                if(isGrocery)
                {
                    currency = "HTG";
                }
                viewHolder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.preview_order_list_total, null);
                viewHolder.subtotal = view.findViewById(R.id.subtotalText);
                viewHolder.tax = view.findViewById(R.id.taxText);
                viewHolder.total = view.findViewById(R.id.totalText);

                viewHolder.deliveryFee = view.findViewById(R.id.deliveryFee);
                viewHolder.pickupDelivery = view.findViewById(R.id.pickupDelivery);
                viewHolder.paymentMethod = view.findViewById(R.id.paymentMethod);

                viewHolder.subtotal.setText(data.get(0).totalPrice);
                viewHolder.tax.setText(data.get(1).totalPrice);
                viewHolder.total.setText(currency + " " +data.get(2).totalPrice);
                // Concatenating "" turns the fee into text, whatever its numeric type.
                viewHolder.deliveryFee.setText(theCart.deliveryArea.price + "");
                viewHolder.pickupDelivery.setText(theCart.pickupDelivery);
                viewHolder.paymentMethod.setText(theCart.paymentMethod);


                //Labels
                viewHolder.subtotalLabel = view.findViewById(R.id.textView6);
                viewHolder.taxLabel = view.findViewById(R.id.textView4);
                viewHolder.deliveryFeeLabel = view.findViewById(R.id.textView11);
                viewHolder.deliveryPickupLabel = view.findViewById(R.id.textView13);
                viewHolder.paymentMethodLabel = view.findViewById(R.id.textView15);


                viewHolder.subtotalLabel.setText(Language.s50Text);
                viewHolder.taxLabel.setText(Language.s52Text);
                viewHolder.deliveryFeeLabel.setText(Language.s53Text);
                viewHolder.deliveryPickupLabel.setText(Language.s54Text);
                viewHolder.paymentMethodLabel.setText(Language.s55Text);

                // Grocery orders use a fixed label and show the cart's pickupDate in place of the
                // pickupDelivery value set above.
                if(isGrocery)
                {
                    viewHolder.deliveryPickupLabel.setText("Heure de Pickup:");
                    String pickupDate = ((MyApplication) activity.getApplication()).theCart.pickupDate;
                    viewHolder.pickupDelivery.setText(pickupDate);
                }




            }

            else if(position == customListDataModelArrayList.size() + 1 )
            {
                viewHolder = new ViewHolder();

                view = layoutInflater.inflate(R.layout.button_in_list, null);
                viewHolder.continueButton = view.findViewById(R.id.addToOrder);
                viewHolder.continueButton.setText(Language.s45Text);
                viewHolder.continueButton.setTextColor(Color.parseColor(Settings.textColor));
                viewHolder.continueButton.setBackgroundColor(Color.parseColor(Settings.dominantColor));
                // The listener from PreviewOrder, so a tap starts the balance check or the
                // confirmation chain there.
                viewHolder.continueButton.setOnClickListener(listener);
            }

        // A position past the button row matches no branch and returns the incoming view as given.
        return view;

    }


}
