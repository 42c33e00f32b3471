/*
 * Binds a list of string maps into RecyclerView rows, choosing each row's image from its 1-based
 * position and from impression, click and download strings read through DataBaseHelper for the
 * current HomeFragment tab. onBindViewHolder and each row's click handler run the same lookup into
 * three shared instance fields, clearing them first and reading them straight away, so the values
 * describe only the row just looked up. A tap either calls NextScreen directly or first scans the
 * whole tab's list and stops at the first row whose impression is "true" (alert) or "" (open).
 * NextScreen packs the row's current image as PNG bytes, with the row id and position, into an
 * Intent for FullPageViewActivity. The item list, the tab list and the tab id are static, so every
 * adapter instance and every reader shares them.
 */
package com.online.drivinglicenceapp.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.drivinglicenceapp.Activity.FullPageViewActivity;
import com.online.drivinglicenceapp.Database.DataBaseHelper;
import com.online.drivinglicenceapp.Fragment.HomeFragment;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one row per map in ItemList. The image for each row is chosen from its position and
 * from the impression, click and download flags stored for its id, or is the asset image named by
 * the row's path and filename. A tap opens
 * FullPageViewActivity, either directly or after a scan of all rows for the tab. The adapter is
 * also the touch listener that plays the press animation.
 */
public class Tab1Adapter extends RecyclerView.Adapter<Tab1Adapter.ViewHolder> implements View.OnTouchListener {
    /**
     * Static, so each new Tab1Adapter replaces it for every instance. getItemCount,
     * onBindViewHolder, the click handler and NextScreen all index into whichever list was set
     * last. An adapter built for one list reports the size of a later adapter's list once another
     * adapter has been constructed.
     */
    public static ArrayList<HashMap<String, String>> ItemList;
    /**
     * Refilled from dbHelper.getItemList for the current tab on each gated tap.
     */
    public static ArrayList<HashMap<String, String>> TabItemList;
    public static String operatorName;
    public static ArrayList<HashMap<String, String>> searchedItemList;

    /**
     * Built once per adapter from the hosting activity in the constructor. The bind-time lookup,
     * the tap-time lookup and the tab-wide scan all go through this one helper.
     */
    public DataBaseHelper dbHelper;


    /**
     * Kept as an Activity rather than a plain Context because NextScreen calls
     * overridePendingTransition on it. It also supplies the resources for every drawable and the
     * asset manager for rows that carry a path.
     */
    Activity context;
    /**
     * Holds only the view from the most recent onCreateViewHolder call. Each ViewHolder keeps its
     * own itemView, and the click listener's parameter named v shadows this field.
     */
    View v;
    ArrayList<Integer> alImage;
    int row_index = 0;
    Bitmap bitmap = null;

    /**
     * Written only by getFruitsName, which also returns it. For a g outside 1 to 21 that method
     * leaves it untouched, so the call returns whatever an earlier call stored, or "" if none did.
     */
    public String FruitsName = "";

    /**
     * These three strings are compared only against "true", "false" and "". Both the image cascade
     * and the tap branching read them immediately after their own lookup, before any other row can
     * overwrite them.
     */
    String impression = "";
    String click = "";
    String download = "";

    /**
     * Replaces the static ItemList with the given list, so constructing this adapter also changes
     * what any existing Tab1Adapter shows and counts. The reference is stored rather than copied,
     * so changes the caller makes to the list show up here on the next bind.
     */
    public Tab1Adapter(Activity context, ArrayList<HashMap<String, String>> ItemList) {
        this.context = context;
        Tab1Adapter.ItemList = ItemList;
        dbHelper = new DataBaseHelper(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the layout's own layout parameters apply.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_data, parent, false);
        // The holder looks up only ivFruit and llMainLin, so binding works with just those two
        // views.
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Runs the id lookup first, then the position-based image choice, then the asset override, and
     * finally wires the listeners. The asset image must be set after the cascade so that it wins.
     * The click handler reads ivFruit's drawable when tapped, not when bound.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Declared outside the try so the finally block can close it whether the query succeeded,
        // found nothing or threw.
        Cursor cur = null;
        try {

            // The lookup writes into instance fields shared by every row and by the click handler.
            // They are cleared first, so if the id is not numeric, the query throws, or no row
            // matches, the image choice below uses "" rather than another row's values.
            impression = "";
            click = "";
            download = "";
            // A map without an id gives null here, and Integer.parseInt(null) throws too. Missing
            // and non-numeric ids therefore both leave all three flags empty.
            String id_temp = ItemList.get(i).get(Constants.id);
            // throws for a non-numeric id, which skips the lookup
            Integer.parseInt(id_temp);

            // HomeFragment.tab_id is read at bind time, so the flags depend on whichever tab is
            // current when the row is bound, not when the adapter was created.
            cur = dbHelper.getByItemId(HomeFragment.tab_id, id_temp);
            // With several matching rows the loop keeps overwriting, so the last row returned
            // decides the flags. For example, rows with click "false" and then "true" leave click
            // as "true".
            if (cur != null && cur.moveToFirst()) {
                do {
                    impression = cur.getString(cur.getColumnIndex(Constants.impression));
                    click = cur.getString(cur.getColumnIndex(Constants.click));
                    download = cur.getString(cur.getColumnIndex(Constants.download));

                } while (cur.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Also reached after a failure, which the empty catch swallows. The flags stay "", so
            // the row falls through to its plain positional image. Closing here releases the
            // cursor on every path.
            if (cur != null) {
                cur.close();
            }
        }


        // g is the 1-based position, so the first row has g == 1. It selects the fallback drawable
        // below, and NextScreen later sends it as cat_id.
        int g = i + 1;
        // Every branch from 1 to 30 applies the same five-step test and differs only in its
        // fallback drawable. A "false" in impression, click or download, checked in that order,
        // shows chk_true. Otherwise click "true" shows cutfruit_click, then download "true" shows
        // cutfruit_download. Only when none of these hold does the position's own fruit image
        // appear.
        if (g == 1) {
            // Worked case: impression "true", click "true" and download "" contain no "false", so
            // the click test picks cutfruit_click. All three "" (no database row) falls through to
            // fruit1.
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                // Reached only when impression is not "false", for example "true", or "" after a
                // failed lookup.
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        // Reached only when none of the three flags equals "false". Click outranks
                        // download, so when both are "true" the row shows cutfruit_click.
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            // Example: impression "true", click "" and download "true" reach this
                            // test and show cutfruit_download.
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                // Reached when no flag is "false" and neither click nor download
                                // is "true". This includes a row with no lookup result at all.
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit1));
                            }
                        }
                    }
                }
            }
        } else if (g == 2) {
            // Position 2 runs the same cascade as position 1; only its fallback, fruit2, differs.
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit2));
                            }
                        }
                    }
                }
            }
        } else if (g == 3) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit3));
                            }
                        }
                    }
                }
            }
        } else if (g == 4) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit4));
                            }
                        }
                    }
                }
            }
        } else if (g == 5) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit5));
                            }
                        }
                    }
                }
            }
        } else if (g == 6) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit6));
                            }
                        }
                    }
                }
            }
        } else if (g == 7) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit7));
                            }
                        }
                    }
                }
            }
        } else if (g == 8) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit8));
                            }
                        }
                    }
                }
            }
        } else if (g == 9) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit9));
                            }
                        }
                    }
                }
            }
        } else if (g == 10) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit10));
                            }
                        }
                    }
                }
            }
        } else if (g == 11) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit11));
                            }
                        }
                    }
                }
            }
        } else if (g == 12) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit12));
                            }
                        }
                    }
                }
            }
        } else if (g == 13) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit13));
                            }
                        }
                    }
                }
            }
        } else if (g == 14) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit14));
                            }
                        }
                    }
                }
            }
        } else if (g == 15) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit15));
                            }
                        }
                    }
                }
            }
        } else if (g == 16) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit16));
                            }
                        }
                    }
                }
            }
        } else if (g == 17) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit17));
                            }
                        }
                    }
                }
            }
        } else if (g == 18) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit18));
                            }
                        }
                    }
                }
            }
        } else if (g == 19) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit19));
                            }
                        }
                    }
                }
            }
        } else if (g == 20) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit20));
                            }
                        }
                    }
                }
            }
        } else if (g == 21) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit21));
                            }
                        }
                    }
                }
            }
        } else if (g == 22) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit22));
                            }
                        }
                    }
                }
            }
        } else if (g == 23) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit23));
                            }
                        }
                    }
                }
            }
        } else if (g == 24) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit24));
                            }
                        }
                    }
                }
            }
        } else if (g == 25) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit25));
                            }
                        }
                    }
                }
            }
        } else if (g == 26) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit26));
                            }
                        }
                    }
                }
            }
        } else if (g == 27) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit27));
                            }
                        }
                    }
                }
            }
        } else if (g == 28) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit28));
                            }
                        }
                    }
                }
            }
        } else if (g == 29) {
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit29));
                            }
                        }
                    }
                }
            }
        } else if (g == 30) {
            // Position 30 is the last branch. For g above 30 no branch runs, so ivFruit keeps
            // whatever drawable the layout or an earlier bind of this recycled holder left, unless
            // the path override below replaces it.
            if (impression.equals("false")) {
                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
            } else {
                if (click.equals("false")) {
                    holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                } else {
                    if (download.equals("false")) {
                        holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.chk_true));
                    } else {
                        if (click.equals("true")) {
                            holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_click));
                        } else {
                            if (download.equals("true")) {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.cutfruit_download));
                            } else {
                                holder.ivFruit.setImageDrawable(context.getResources().getDrawable(R.drawable.fruit30));
                            }
                        }
                    }
                }
            }
        }
        // Rows listed from an asset folder (TabFullScreenView) carry path and filename and show
        // that image instead.
        String path = ItemList.get(i).get(Constants.path);
        // Runs after the cascade, so an asset image replaces whatever the cascade chose. For these
        // rows the database flags have no visible effect on the image.
        if (path != null) {
            try {
                // Builds the asset name from path, a slash and filename; for example, path "tab"
                // and filename "a.png" open "tab/a.png". A missing asset throws IOException, which
                // is only printed, and the cascade's drawable stays.
                holder.ivFruit.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(path + "/" + ItemList.get(i).get(Constants.filename))));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The adapter itself is the touch listener. Because onTouch returns false, the event still
        // reaches the click listener set next, so a tap both triggers the animation and runs the
        // tap handling.
        holder.llMainLin.setOnTouchListener(this);
        // A fresh listener is created on each bind and captures i, g and holder. Rebinding a
        // recycled holder replaces it, so the captured values belong to the row most recently
        // bound into that holder.
        holder.llMainLin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Repeats the bind-time lookup at tap time, so a flag that changed in the database
                // after the row was drawn still decides where the tap goes.
                Cursor cur = null;
                try {
                    // i is the position captured when this row was bound. If ItemList has
                    // changed since then without a rebind, this reads a different entry, or it
                    // throws and the catch below takes over. The flags are cleared first, so a
                    // failed lookup leaves "" rather than another row's values.
                    impression = "";
                    click = "";
                    download = "";
                    String id_temp = ItemList.get(i).get(Constants.id);
                    // throws for a non-numeric id, which skips the lookup
                    Integer.parseInt(id_temp);

                    // The tab id is read again here, so the tap uses the tab that is current at
                    // tap time.
                    cur = dbHelper.getByItemId(HomeFragment.tab_id, id_temp);
                    // As at bind time, the last matching row returned wins.
                    if (cur != null && cur.moveToFirst()) {
                        do {
                            impression = cur.getString(cur.getColumnIndex(Constants.impression));
                            click = cur.getString(cur.getColumnIndex(Constants.click));
                            download = cur.getString(cur.getColumnIndex(Constants.download));
                        } while (cur.moveToNext());
                    }
                } catch (Exception e) {
                    // Only logged. The flags stay "", so both gate tests below fail and the tap
                    // opens the row directly. For example, an id of "abc" makes parseInt throw,
                    // and the tap goes straight to NextScreen.
                    e.printStackTrace();
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                // The first test is implied by the second, so this is true exactly when click is
                // "true". In that case the tap proceeds only after a scan of the whole tab.
                if (!click.equals("") && click.equals("true")) {

                    try {
                        TabItemList = new ArrayList<>();
                        if (TabItemList != null && TabItemList.size() != 0) {
                            TabItemList.clear();
                        }
                        // This replaces the shared static list with a fresh result for the current
                        // tab. Any other reader of Tab1Adapter.TabItemList sees this list from
                        // now on.
                        TabItemList = dbHelper.getItemList(HomeFragment.tab_id);

                        // Scans in the order getItemList returns and stops at the first decisive
                        // row: impression "true" shows an alert, "false" is skipped, and "" opens
                        // the tapped row. Example: impressions "false", "", "true" open at k = 1
                        // without reaching the "true"; "false", "true" show the alert. An empty
                        // list, or one with every impression "false", ends the loop with nothing
                        // shown.
                        for (int k = 0; k < TabItemList.size(); k++) {

                            // This local shadows the field of the same name, which keeps the
                            // value read for the tapped row. Only impression is consulted per row.
                            String impression = TabItemList.get(k).get(Constants.impression);

                            // If a row's impression is null, this call throws. The catch below
                            // logs the exception, and the tap does nothing more.
                            if (impression.equals("true")) {
                                Utils.showAlertDialog(context, context.getResources().getDrawable(R.drawable.remaing_task), "Please Click on All Remaining Number to Access This Task");
                                break;
                            } else {
                                if (impression.equals("false")) {
                                    continue;
                                } else {
                                    // A value other than "true", "false" or "" matches no test, so
                                    // the loop moves on to the next row.
                                    if (impression.equals("")) {
                                        // Opens the tapped row using the g and i captured at bind
                                        // time, not row k. Row k only decides whether the tap may
                                        // proceed.
                                        NextScreen(g, i, holder.ivFruit);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the query or the scan are only logged, and no screen
                        // opens.
                        e.printStackTrace();
                    }

                } else {
                    // Reached when click is not "true". A download value of "true" gates the tap
                    // with the same tab-wide scan as the click branch.
                    if (!download.equals("") && download.equals("true")) {

                        try {
                            TabItemList = new ArrayList<>();
                            if (TabItemList != null && TabItemList.size() != 0) {
                                TabItemList.clear();
                            }
                            // Refills the shared static list from the tab current at tap time, as
                            // the click branch does.
                            TabItemList = dbHelper.getItemList(HomeFragment.tab_id);

                            // Same stopping rule as the click branch: the first "true" alerts,
                            // "false" rows are skipped, and the first "" opens the tapped row.
                            for (int k = 0; k < TabItemList.size(); k++) {

                                String impression = TabItemList.get(k).get(Constants.impression);

                                // Alert and stop. As in the click branch, the tapped row does not
                                // open.
                                if (impression.equals("true")) {
                                    Utils.showAlertDialog(context, context.getResources().getDrawable(R.drawable.remaing_task), "Please Click on All Remaining Number to Access This Task");
                                    break;
                                } else {
                                    if (impression.equals("false")) {
                                        continue;
                                    } else {
                                        if (impression.equals("")) {
                                            // As in the click branch, this opens the tapped row,
                                            // not row k.
                                            NextScreen(g, i, holder.ivFruit);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Only logged; no screen opens.
                            e.printStackTrace();
                        }

                    } else {
                        // Reached when neither click nor download is "true", including when the
                        // lookup failed or found nothing. The row then opens without any scan.
                        NextScreen(g, i, holder.ivFruit);
                    }
                }
            }
        });


        // Called on every bind for the whole row with 0.90, 0.90 and 300L. onTouch instead passes
        // the touched view with 0.9, 0.9 and 100L.
        Utils.viewTouchAnim(holder.itemView, .90f, .90f, 300L);
    }

    /**
     * g becomes the cat_id extra, i picks the ItemList entry whose id is sent, and imageView
     * supplies the picture. Every caller in this class passes the tapped row's bind-time values.
     */
    public void NextScreen(int g, int i, ImageView imageView) {
        // Static flag on FullPageViewActivity, set to false before every launch from this adapter.
        FullPageViewActivity.backEventCheck = false;

        // The cast needs the ImageView's current drawable to be a BitmapDrawable, which
        // setImageBitmap installs for asset rows; otherwise it throws ClassCastException. This
        // local shadows the bitmap field.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 70 has no effect. The whole image is encoded into
        // memory and carried in the Intent as a byte array.
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);

        Intent intent = new Intent(context, FullPageViewActivity.class);
        // String.valueOf turns a null id into the text "null".
        intent.putExtra(Constants.id, String.valueOf(ItemList.get(i).get(Constants.id)));
        // The 1-based position as text; for example, the third row sends "3".
        intent.putExtra(Constants.cat_id, String.valueOf(g));
        // FullPageViewActivity has to read the image under this same key, "byteArray".
        intent.putExtra("byteArray", stream.toByteArray());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The transition applies to the startActivity call just made, which is why this call comes
        // after it.
        context.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }

    /**
     * Maps g from 1 to 21 to "Fruit " followed by the number; for example, g == 7 returns "Fruit
     * 7". The result is also stored in FruitsName.
     */
    public String getFruitsName(int g) {

        if (g == 1) {
            FruitsName = "Fruit 1";
        } else if (g == 2) {
            FruitsName = "Fruit 2";
        } else if (g == 3) {
            FruitsName = "Fruit 3";
        } else if (g == 4) {
            FruitsName = "Fruit 4";
        } else if (g == 5) {
            FruitsName = "Fruit 5";
        } else if (g == 6) {
            FruitsName = "Fruit 6";
        } else if (g == 7) {
            FruitsName = "Fruit 7";
        } else if (g == 8) {
            FruitsName = "Fruit 8";
        } else if (g == 9) {
            FruitsName = "Fruit 9";
        } else if (g == 10) {
            FruitsName = "Fruit 10";
        } else if (g == 11) {
            FruitsName = "Fruit 11";
        } else if (g == 12) {
            FruitsName = "Fruit 12";
        } else if (g == 13) {
            FruitsName = "Fruit 13";
        } else if (g == 14) {
            FruitsName = "Fruit 14";
        } else if (g == 15) {
            FruitsName = "Fruit 15";
        } else if (g == 16) {
            FruitsName = "Fruit 16";
        } else if (g == 17) {
            FruitsName = "Fruit 17";
        } else if (g == 18) {
            FruitsName = "Fruit 18";
        } else if (g == 19) {
            FruitsName = "Fruit 19";
        } else if (g == 20) {
            FruitsName = "Fruit 20";
        } else if (g == 21) {
            FruitsName = "Fruit 21";
        }
        // For g outside 1 to 21, such as 0 or 22, no branch runs and the previous FruitsName is
        // returned unchanged.
        return FruitsName;
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so once another adapter has been constructed this reports that
        // list's size.
        return ItemList.size();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every MotionEvent on the row, down, move and up alike, with a shorter duration
        // argument than the bind-time call.
        Utils.viewTouchAnim(v, 0.9f, 0.9f, 100L);
        // Returning false leaves the event unconsumed, so the row's click listener still fires.
        return false;
    }

    /**
     * Static nested holder, so it holds no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFruit;
        public TextView tv_task_no;
        public TextView tvTitle;
        public LinearLayout llMain;
        public LinearLayout llMainLin;

        public ViewHolder(View itemView) {
            super(itemView);

            // Only ivFruit and llMainLin are bound. tv_task_no, tvTitle and llMain are not
            // assigned in this class and start out null.
            ivFruit = (ImageView) itemView.findViewById(R.id.ivFruit);
            // llMainLin carries both the touch and the click listener set in onBindViewHolder, so
            // only touches that reach it trigger the animation and the tap handling.
            llMainLin = (LinearLayout) itemView.findViewById(R.id.llMainLin);

        }
    }

}
